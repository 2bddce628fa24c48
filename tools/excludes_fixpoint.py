#!/usr/bin/env python3
"""Grows build-excludes.txt until `mvn compile` passes: every file the compilers report an error in
is added to the list, and the build is run again (a left-out file can make its users fail).
Run it after a gap is filled with the list pruned by hand (or with --reset, which starts from the
files that never compile), then commit the list it leaves.  Usage: tools/excludes_fixpoint.py [--reset]"""
import re, subprocess, sys
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
LIST = ROOT / "build-excludes.txt"
ERR = re.compile(r"(?:file://)?\S*?/target/included-src/(\S+?\.(?:kt|java))[:\[]")

def read():
    lines = LIST.read_text().splitlines() if LIST.exists() else []
    return [l for l in lines if l.strip() and not l.startswith("#")], [l for l in lines if l.startswith("#")]

def main():
    files, head = read()
    if "--reset" in sys.argv:
        files = [f for f in files if f in KEEP]
    for rnd in range(1, 60):
        LIST.write_text("\n".join(head + sorted(set(files))) + "\n")
        r = subprocess.run(["mvn", "-B", "-o", "-q", "compile"], cwd=ROOT, capture_output=True, text=True)
        out = r.stdout + r.stderr
        bad = sorted({m.group(1) for m in ERR.finditer(out)} - set(files))
        print(f"round {rnd}: exit {r.returncode}, {len(bad)} more files fail, {len(files)} left out", flush=True)
        if r.returncode == 0:
            return 0
        if not bad:
            print(out[-4000:])
            return 1
        files += bad
    return 1

KEEP = {"androidx/coordinatorlayout/R.java"}
if __name__ == "__main__":
    sys.exit(main())

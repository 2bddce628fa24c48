/*
 * Phone entry layout that keeps a fixed mask in its inner EditText and fills each '_' slot with a
 * typed digit. A TextWatcher records the edit's start index and the text length before and after
 * the edit. It then rebuilds the field from the digits alone and writes the result back through
 * changeText while the watcher is detached. changeText re-places the caret in
 * updateCaretToLatestGap, which reads the same recorded fields to tell insertions from deletions.
 * The "+7 " prefix sits in a separate view, so phoneNumber holds only the masked digits.
 */
package com.cyrilix.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.cyrilix.databinding.ItemErrorEditTextBinding

/**
 * Subclasses pass their own pattern through the protected constructor; each '_' in it is one digit
 * slot and every other character is shown as is.
 */
open class PhoneMaskedErrorEditTextLayout protected constructor(
    context: Context, attrs: AttributeSet, mobilePattern: String
) : ErrorEditTextLayout(context, attrs) {

    private var position = 0
    /**
     * previousLength and currentLength are the field lengths before and after an edit; the caret
     * logic treats currentLength <= previousLength as a non-growing edit.
     */
    private var previousLength = 0
    private var currentLength = 0
    /**
     * Count of '_' slots in the pattern, set by setMobilePattern; it is 10 for the default
     * pattern.
     */
    private var maxNumberLength = 0

    private var mobilePattern = ""

    var phoneNumber: String = ""
        private set

    /**
     * Declared above init because initializers and init run in source order, and init already uses
     * binding.
     */
    private val binding = ItemErrorEditTextBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, MOBILE_PATTERN_DEFAULT)

    init {
        setPhonePrefix()

        setMobilePattern(mobilePattern)

        setOnLongClickListener { true }

        showMask()

        binding.editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                sequence: CharSequence, startIndex: Int, beforeCount: Int, afterCount: Int
            ) {
                previousLength = sequence.length
            }

            override fun onTextChanged(
                sequence: CharSequence, startIndex: Int, beforeCount: Int, afterCount: Int
            ) {
                position = startIndex
            }

            override fun afterTextChanged(sequence: Editable) {
                currentLength = sequence.length
                phoneNumber = sequence.toString().replace("[^0-9]".toRegex(), "")

                if (phoneNumber.length > maxNumberLength) {
                    // Digits past the slot count are dropped, such as an 11th digit with the
                    // default pattern.
                    phoneNumber = phoneNumber.substring(0, maxNumberLength)
                }

                // Fill the mask placeholders with the entered digits
                val pattern = this@PhoneMaskedErrorEditTextLayout.mobilePattern
                val resultString = StringBuilder()
                var j = 0
                // With the default pattern and digits "9161" this yields "(916)1__-__-__"; slots
                // left after the digits run out keep their '_'.
                for (i in 0 until pattern.length) {
                    val currentPatternChar = pattern[i]
                    if (j < phoneNumber.length && MASK_CHAR == currentPatternChar) {
                        resultString.append(phoneNumber[j++])
                    } else {
                        resultString.append(currentPatternChar)
                    }
                }

                // Detached so the setText inside changeText does not re-enter this watcher and
                // loop.
                binding.editText.removeTextChangedListener(this)

                if (!isTextEmpty) {
                    changeText(resultString.toString())
                } else {
                    showMask()
                }

                binding.editText.addTextChangedListener(this)
            }
        })

        binding.editText.inputType = InputType.TYPE_CLASS_PHONE
    }

    val fullPhoneNumber: String
        get() = if (phoneNumber.isEmpty()) "" else "7$phoneNumber"

    val phoneNumberWithPrefix: String
        get() = PHONE_PREFIX + phoneNumber

    val displayedPhoneNumber: String
        get() {
            // Copies characters up to the first '_', so "(916)1__-__-__" gives "(916)1"; a fully
            // filled mask is returned whole.
            val phone = StringBuilder()
            for (symbol in binding.editText.text.toString().toCharArray()) {
                if (symbol == MASK_CHAR) {
                    break
                }
                phone.append(symbol)
            }
            return phone.toString()
        }

    private fun showMask() {
        this.changeText(this.mobilePattern)
    }

    val isTextEmpty: Boolean
        get() = TextUtils.isEmpty(binding.editText.text) || binding.editText.text.toString() == MOBILE_PATTERN_DEFAULT

    fun changeText(text: CharSequence) {
        binding.editText.setText(text)
        updateCaretToLatestGap()
    }

    override val isValid: Boolean
        get() {
            // An empty field is invalid; otherwise separators are stripped from text and each
            // remaining character must be a digit or '+'.
            if (binding.editText.text.toString() == "") return false

            val text = text
                .replace(" ", "")
                .replace("-", "")
                .replace(")", "")
                .replace("(", "")

            for (char in text) {
                if (!ALLOWED_SYMBOLS.contains(char)) return false
            }
            return true
        }

    /**
     * Empty body, so setInputType calls on this layout have no effect and the field keeps
     * TYPE_CLASS_PHONE from init.
     */
    override fun setInputType(inputType: Int) {}

    protected fun setMobilePattern(mobilePattern: String) {
        this.mobilePattern = mobilePattern

        maxNumberLength = 0
        for (char in mobilePattern) {
            if (MASK_CHAR == char) {
                maxNumberLength++
            }
        }
        updateCaretToLatestGap()
    }

    // Places the caret after the last entered digit, skipping mask separators
    private fun updateCaretToLatestGap() {
        val text: String = binding.editText.text.toString()
        var caretPosition = 0
        if (text.isNotEmpty()) {
            if (isContainDigits(text)) {
                // A slot is still open at the end and the edit was past the last digit, so the
                // caret snaps to just after that digit, e.g. "(916)1__-__-__" with position 8
                // gives 6.
                caretPosition = if (isNotFullNumber(text) && position > getLastDigitPosition(text)) {
                    getLastDigitPosition(text) + 1
                } else if (currentLength <= previousLength) {
                    if (position < text.length) {
                        if (position != 0 && (text[position - 1] == '-' || text[position - 1] == ' ')) {
                            position - 1
                        } else {
                            position
                        }
                    } else {
                        text.length
                    }
                } else {
                    // Insertion before the old end: the caret steps past the new digit, and one
                    // position further when the edit point holds a separator; otherwise it goes
                    // after the last digit.
                    if (previousLength > position) {
                        if (text[position] == '(' || text[position] == ')' || text[position] == '-' || text[position] == ' ') {
                            position + 2
                        } else {
                            position + 1
                        }
                    } else {
                        getLastDigitPosition(text) + 1
                    }
                }
            }
            binding.editText.setSelection(caretPosition)
        }
    }

    private fun isNotFullNumber(text: String): Boolean {
        return text.last() == MASK_CHAR
    }

    private fun getLastDigitPosition(text: String): Int {
        for (i in text.length - 1 downTo 0) {
            if (text[i].isDigit()) {
                return i
            }
        }
        return 0
    }

    private fun isContainDigits(text: String): Boolean {
        var digitsCount = 0
        for (element in text) {
            if (element.isDigit()) {
                digitsCount++
            }
        }
        return digitsCount != 0
    }

    private fun setPhonePrefix() {
        binding.editTextPrefix.apply {
            text = PHONE_PREFIX
            visibility = View.VISIBLE
        }
    }

    fun setPhoneWithoutPrefix(phone: String?) {
        phone ?: return
        // Skip the leading country digit when present
        val firstFetchSymbolIndex: Int = if (phone.length >= 11) {
            1
        } else {
            0
        }
        // Keeps at most 11 characters, so "79161234567" becomes "9161234567"; setText passes
        // through the watcher, which masks the digits.
        val lastPosition = if (phone.length < 11) phone.length else 11
        binding.editText.setText(phone.substring(startIndex = firstFetchSymbolIndex, endIndex = lastPosition))
    }

    fun moveCursorToEnd() {
        binding.editText.setSelection(binding.editText.text.length)
    }

    companion object {
        private const val PHONE_PREFIX = "+7 "
        protected const val MASK_CHAR = '_'
        private const val MOBILE_PATTERN_DEFAULT = "(___)___-__-__"
        private const val ALLOWED_SYMBOLS = "1234567890+"
    }
}

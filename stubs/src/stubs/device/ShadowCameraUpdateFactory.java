// Part of the map's stand-in (Maps.kt): CameraUpdateFactory works without Play services; each
// update it makes moves nothing. Java, as Robolectric needs the shadow's static methods annotated.
package stubs.device;

import android.graphics.Point;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {
    private static CameraUpdate update() {
        return ReflectionHelpers.callConstructor(CameraUpdate.class,
            ClassParameter.from(IObjectWrapper.class, NoOpMap.INSTANCE.of(IObjectWrapper.class)));
    }

    @Implementation protected static CameraUpdate newCameraPosition(CameraPosition position) { return update(); }
    @Implementation protected static CameraUpdate newLatLng(LatLng latLng) { return update(); }
    @Implementation protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) { return update(); }
    @Implementation protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) { return update(); }
    @Implementation protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) { return update(); }
    @Implementation protected static CameraUpdate scrollBy(float x, float y) { return update(); }
    @Implementation protected static CameraUpdate zoomBy(float amount) { return update(); }
    @Implementation protected static CameraUpdate zoomBy(float amount, Point focus) { return update(); }
    @Implementation protected static CameraUpdate zoomIn() { return update(); }
    @Implementation protected static CameraUpdate zoomOut() { return update(); }
    @Implementation protected static CameraUpdate zoomTo(float zoom) { return update(); }
}

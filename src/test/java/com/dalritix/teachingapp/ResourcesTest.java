/*
 * Robolectric tests check the app's packaged Android resources: the manifest's label, icons and
 * theme, that every generated R constant maps back to its own resource name, the theme attributes,
 * how the splash drawable is built, and that bundled images and raw files load. The assertRefs
 * helper is shared by the theme tests.
 */
package com.dalritix.teachingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Reads the given attributes from a style and compares each resolved resource id with the id at
   * the same index. An attribute the style doesn't set yields 0, so that assertion fails.
   */
  private void assertRefs(int style, int[] attrs, int... ids) {
    TypedArray a = app.obtainStyledAttributes(style, attrs);
    for (int i = 0; i < ids.length; i++) assertEquals(ids[i], a.getResourceId(i, 0));
    // Returns the TypedArray for reuse once all values are read.
    a.recycle();
  }

  @Test
  public void appStartsWithItsNameIconAndTheme() {
    var info = app.getApplicationInfo();
    assertEquals("Teaching App", app.getString(info.labelRes));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyFieldOfRResolvesAtItsId() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Style names use dots where R fields use underscores, so the field Theme_App_SplashScreen
        // must resolve to "com.dalritix.teachingapp:style/Theme.App.SplashScreen".
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.dalritix.teachingapp:" + type.getSimpleName() + "/" + name,
            res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void appThemeColoursAndStylesTextFields() {
    assertRefs(R.style.AppTheme, new int[] {android.R.attr.colorPrimary,
        android.R.attr.colorPrimaryDark, android.R.attr.editTextStyle,
        android.R.attr.editTextBackground}, R.color.colorPrimary, R.color.colorPrimaryDark,
        R.style.ResetEditText, R.drawable.rn_edit_text_material);
  }

  @Test
  public void splashScreenCentresItsImageOnItsBackground() {
    assertRefs(R.style.Theme_App_SplashScreen, new int[] {android.R.attr.colorPrimary,
        android.R.attr.windowBackground}, R.color.colorPrimary, R.drawable.splashscreen);
    LayerDrawable splash = (LayerDrawable) app.getDrawable(R.drawable.splashscreen);
    // Layer 0 is the solid background colour and layer 1 is the image, which must be centred.
    assertEquals(2, splash.getNumberOfLayers());
    assertEquals(app.getColor(R.color.splashscreen_background),
        ((ColorDrawable) splash.getDrawable(0)).getColor());
    assertEquals(Gravity.CENTER, splash.getLayerGravity(1));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void bundledAssetsOpen() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class, R.raw.class}) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        if (type == R.raw.class) {
          // A raw file only has to open; closing releases the stream.
          res.openRawResource(id).close();
        } else if (id != R.drawable.splashscreen) {
          assertNotNull(BitmapFactory.decodeResource(res, id));
        }
      }
    }
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }
}

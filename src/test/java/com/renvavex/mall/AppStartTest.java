/*
 * Follows the app's first launch as a user sees it. The launcher activity is resolved from the
 * manifest and asks LaunchPermissionActivity for consent with request code 2. Pressing the
 * agreement button must store confirm_privacy and finish with RESULT_OK. Feeding that result back
 * must make the welcome screen start MainActivity and finish. MainActivity must then hold tabHome
 * and show tabMe after the me tab is clicked. Each step is printed and drawn to a numbered PNG,
 * and native graphics mode makes the drawing produce real pixels.
 */
package com.renvavex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.renvavex.mall.main.MainActivity;
import com.renvavex.mall.welcome.permission.LaunchPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as a user sees it: the launcher from the manifest, the privacy consent, then
 * the main screen with its tabs. Each screen's visible texts are printed and the screen is drawn
 * to target/screens/. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Counts the screenshots for the file name prefix. screen increments it before use, so the
     * first image is 01.
     */
    private int shot = 0;

    @Test
    public void launcherAsksConsentThenOpensMainWithTabs() throws Exception {
        MallApplication app = ApplicationProvider.getApplicationContext();
        // The application Robolectric created must be the same object that MallApplication exposes
        // globally.
        assertTrue(app == MallApplication.getGlobalApplication());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is looked up by a MAIN and LAUNCHER intent, so the test starts whatever
        // activity the manifest marks as launcher rather than a fixed class.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Activity welcome = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        screen("welcome", welcome.getWindow().getDecorView());

        ShadowActivity.IntentForResult ask = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LaunchPermissionActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(2, ask.requestCode);
        LaunchPermissionActivity consent = Robolectric.buildActivity(LaunchPermissionActivity.class, ask.intent).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        screen("consent", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.button_right_1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("meiju_data", Context.MODE_PRIVATE).getBoolean("confirm_privacy", false));
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());

        // Starts recorded earlier are cleared, so the next started activity read below is the one
        // caused by the consent result.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(welcome).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Idling lets posted work such as fragment transactions finish before the screen is drawn
        // and its fragments are looked up.
        ShadowLooper.idleMainLooper();
        screen("main-home", main.getWindow().getDecorView());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tabHome"));
        main.findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        screen("main-me", main.getWindow().getDecorView());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tabMe").isVisible());
    }

    /** Prints the visible texts of a screen and draws it to target/screens/NN-name.png. */
    private void screen(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + name + ": " + texts);
        // A view that has not been laid out has size zero, and createBitmap rejects a zero width
        // or height, so both sides are kept at 1 or more.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the counter, so the calls write 01-welcome, 02-consent, 03-main-home and
        // 04-main-me, which sort in screen order.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false unless the view and every ancestor are visible and attached, so hidden
        // subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Texts are collected depth first in child order, which roughly
        // follows the screen layout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Opens the share panel in a Robolectric activity, taps one grid item and checks what the tap did.
 * The result can be an EventBus event, a clipboard entry, a browser or chooser intent, or a WeChat
 * SDK request to the com.tencent.mm package that setUp installs. The shared params give each share
 * a title, a URL and an icon. The last test maps items to tracking tags without opening any panel.
 */
package com.branoro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.event.EventCode;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class ShareHelperTest {

    private FragmentActivity activity;
    private final ShareParams params = new ShareParams();
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Installing a package with this name makes the package manager report the WeChat app as
        // present.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        params.title = "Page";
        params.url = "https://shop.example/p/1";
        params.resID = R.drawable.ic_launcher;
    }

    @Subscribe
    public void onEvent(EventCenter<?> event) {
        events.add(event.getEventCode());
    }

    /** Opens the panel and clicks one item of a grid; the panel closes on the click. */
    private void click(int gridId, int position) {
        MShareItemBean more = new MShareItemBean();
        more.eventId = SharedUtil.MORE_SHARE;
        more.iconResId = R.drawable.ic_share_more;
        // The operator grid holds refresh, copy and openBrowser at positions 0 to 2 and the more
        // item at 3, as the first test shows.
        ShareHelper.newInstance(activity).showShareView(params, List.of("refresh", "copy", "openBrowser"), List.of(more));
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(gridId);
        // Measuring with unspecified sizes and laying out at 1000 by 400 makes the RecyclerView
        // bind its items, so a view holder exists for the clicked position.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 400);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void operatorItemsDoTheirWork() {
        // Registering only around the first click keeps the later clicks from adding events.
        EventBus.getDefault().register(this);
        click(R.id.operator_grid, 0);
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(EventCode.REFRESH_LINK), events);

        click(R.id.operator_grid, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(params.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.operator_grid, 2);
        // getNextStartedActivity takes intents from the shadow's queue, so each click is checked
        // against its own intent.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(params.url, browser.getDataString());

        click(R.id.operator_grid, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The more item starts a chooser that wraps a plain ACTION_SEND intent carrying the URL in
        // its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(params.url));
    }

    @Test
    public void wechatItemSendsTheMiniProgramRequest() {
        params.originalId = "gh_1";
        params.miniUrl = "pages/item?id=1";
        params.pageUrl = params.url;
        SPUtils.getInstance("APP_JUMP_RECORD").put("com.tencent.mm", true); // WeChat opens without a prompt
        click(R.id.share_platform_grid, 0);
        // The request shows up on the application's shadow, not the activity's.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();

        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras so the sent message can be read.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("Page", req.message.title);
        assertEquals(params.url, mini.webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void itemsMapToTheirTrackingTags() {
        MShareItemBean moments = new MShareItemBean();
        moments.shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        // Moments maps to wxTimeline, the open-link operator to openUrl, and the more item to an
        // empty tag.
        assertEquals("wxTimeline", SharedUtil.getBuringPointData(moments));
        assertEquals("openUrl", SharedUtil.getBuringPointData(SharedUtil.OPEN_LINK_OPERATOR));
        assertEquals("", SharedUtil.getBuringPointData(SharedUtil.MORE_SHARE));
    }
}

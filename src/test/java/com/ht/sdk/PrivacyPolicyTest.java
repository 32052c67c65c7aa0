/*
 * Checks the consent dialog on first start and the agreement and privacy pages opened from its
 * links, with texts served by GameServer. It also checks the unreachable tip the text pages show
 * when the server is stopped. tapLink finds a ClickableSpan whose covered text equals the label
 * and calls its onClick directly.
 */
package com.ht.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ht.sdk.activity.AgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the privacy-policy dialog at first start and the agreement / privacy texts. */
public class PrivacyPolicyTest extends JobTestBase {

    /**
     * Texts the test expects the server to serve for the two documents.
     */
    private static final String AGREEMENT = "欢迎使用本游戏服务";
    private static final String PRIVACY = "我们仅为提供游戏服务收集必要的设备信息";

    /** Taps the link in the dialog text that reads label. */
    private void tapLink(String label) {
        TextView tv = view("ht_privacy_tv_content");
        Spanned text = (Spanned) tv.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Compares the exact covered text, so the label must include the 《》 brackets.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(tv);
                // Idles so the page or dialog opened by the link is on screen before the caller
                // looks.
                idle();
                return;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void firstStartAsksConsentWithTheServerTextsAndAgreeingFinishesInit() throws Exception {
        server.config.put("showPermissionView", 0);
        startApp();
        waitForText("个人信息保护指引");
        tapLink("《用户协议》");
        waitForText(AGREEMENT);
        assertEquals("用户协议", text("ht_agreement_title"));
        click("ht_close_img");

        // Declining once shows a second tip instead of leaving. Confirming there brings the first
        // dialog back, and only the second confirm finishes init.
        click("ht_privacy_tv_cancel");
        waitForText("温馨提示");
        // Sleeps on the wall clock, because the looper's idle does not advance the time the links
        // compare against.
        Thread.sleep(1000); // the links ignore a second tap within one second
        tapLink("《隐私政策》");
        waitForText(PRIVACY);
        assertEquals("隐私政策", text("ht_agreement_title"));
        click("ht_close_img");
        click("ht_privacy_tv_confirm");
        assertEquals("个人信息保护指引", text("ht_dialog_title_tv"));
        assertFalse(ShadowToast.showedToast("初始化成功"));

        click("ht_privacy_tv_confirm");
        waitForToast("初始化成功");
        assertFalse(isShown("ht_privacy_tv_confirm"));

        ShadowToast.reset();
        // Destroys and restarts the activity to check that consent is remembered and the dialog
        // does not appear again.
        controller.pause().stop().destroy();
        startAppAndInit();
        assertFalse(isShown("ht_privacy_tv_confirm"));
    }

    private AgreementActivity openAgreementPage(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    @Test
    public void agreementPageShowsThePrivacyTextFromTheServer() {
        startAppAndInit();
        // Type 2 is expected to show the privacy text under the title 隐私条款.
        openAgreementPage(2);
        waitForText(PRIVACY);
        assertEquals("隐私条款", text("ht_agreement_title"));
    }

    @Test
    public void withoutTheServerTheTextPagesSaySo() {
        startAppAndInit();
        // Stopping the server after init makes the text request fail, both from the login form
        // link and from a page opened directly.
        server.stop();
        click("btn_login");
        click("ht_login_agreement_tv");
        waitUntil("unreachable tip", () -> isShown("ht_agreement_unconnect"));
        assertFalse(isShown("ht_agreement_content"));
        click("ht_close_img");

        AgreementActivity page = openAgreementPage(1);
        waitUntil("unreachable tip", () -> isShown("ht_agreement_unconnect"));
        assertFalse(page.findViewById(page.getResources().getIdentifier(
                "ht_agreement_content", "id", page.getPackageName())).isShown());
    }
}

package com.solsavo.scm_mobile.marketplace.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountJobsTest;
import app.cart.Cart;
import app.market.MarketResponseParser;

import com.ggl.gujaratgas.R;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.solsavo.scm_mobile.dashboard.controller.DashboardJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start: in the modern navigation, the efficiency menu's
 * Marketplace opens the shop (categories, the slider's slides); a category's products sorted by
 * price; a product reviewed and put in the cart, another found by search and put in too; the cart's
 * quantity raised and an entry deleted; the checkout's empty address refused, the payment declined
 * until allowed, and the order then in the history with the total paid (the cart's and the standard
 * delivery's 11.99); after the order the cart
 * is empty and a new item goes into a new cart.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketplaceJobTest {

    @After
    public void stop() throws Exception {
        Host.stop();
        System.clearProperty("scm.stub.root");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A cart's total with tax is its own figure (the stand-in answers it equal to the total price), paise kept. */
    @Test
    public void cartTotalWithTaxIsItsOwn() throws Exception {
        Cart cart = (Cart) new MarketResponseParser().parse("[{\"totalPrice\": {\"currencyIso\": \"INR\", \"value\": 100.0},"
                + " \"totalPriceWithTax\": {\"currencyIso\": \"INR\", \"value\": 105.75}}]", "MARKET_GET_CART_DATA").getData();
        assertEquals(105.75f, cart.getTotalPriceWithTax().getValue(), 0f);
    }

    /** The price filter: its upper thumb dragged onto the lower one, then back to the end, keeps every product. */
    @Test
    public void priceRangeClosedThenWidenedAgain() throws Exception {
        Activity shop = cooktops();
        Host.press(shop.findViewById(R.id.ll_filter));
        Host.idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        View range = filter.findViewById(R.id.range_seek_bar);
        float end = range.getWidth() - 10 * range.getResources().getDisplayMetrics().density;
        drag(range, end, range.getWidth() - end);
        drag(range, range.getWidth() - end, end);
        Host.press(filter.findViewById(R.id.tv_apply_bs));
        Host.settle(1000);
        List<String> texts = Host.texts(shop);
        assertTrue(texts.toString(), texts.contains("Three-burner PNG cooktop") && texts.contains("Two-burner PNG cooktop"));
    }

    /** A finger put down at one point of the view and lifted at another. */
    private static void drag(View view, float from, float to) {
        long now = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            MotionEvent event = MotionEvent.obtain(now, now, (int) e[0], e[1], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.idle();
    }

    /** From the program's start to the shop's first category, Cooktops: Services (modern look) and its drawer, the efficiency module's More, Marketplace. */
    private static Activity cooktops() throws Exception {
        return cooktops(DashboardJobsTest.modernRoot());
    }

    /** The same, with the stand-in's data read from the root given. */
    private static Activity cooktops(Path root) throws Exception {
        System.setProperty("scm.stub.root", root.toString());
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        // Services (modern look) shows the modern bar, not the classic row; its header's menu opens
        // the drawer on a white ground (the dashboard's sheet fading its own white did not clear it).
        Activity services = Host.sideMenu(home, R.id.linear_layout_service_request, "ServiceRequestActivity");
        assertTrue(services.findViewById(R.id.llBottomLayout).isShown() && !services.findViewById(R.id.iv_setting).isShown());
        Host.press(services.findViewById(R.id.btnModernThemePopMenu));
        Host.frames(services.findViewById(R.id.drawer_layout), true);
        assertEquals(Color.WHITE, ((MaterialShapeDrawable) services.findViewById(R.id.navigation_menu).getBackground()).getFillColor().getDefaultColor());
        assertEquals(Color.WHITE, ((ColorDrawable) services.findViewById(R.id.sc_sllidingMenu).getBackground()).getColor());
        Host.sideMenu(services, R.id.linear_layout_enroll_rebate_program, "EnergyEfficiencyActivity");
        // The modern efficiency screen opens its first module; its menu's More lists Marketplace.
        Activity module = Host.follow("EnergyEfficiencySelectedModuleListScreen", 10000);
        ViewGroup bar = module.findViewById(R.id.llBottomLayout);
        Host.press(bar.getChildAt(bar.getChildCount() - 1).findViewById(R.id.ll_grid_cell_layout));
        RecyclerView more = AccountJobsTest.rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rcvMoreModule);
        View marketplace = more.getChildAt(more.getChildCount() - 1);
        assertEquals("Marketplace", ((TextView) marketplace.findViewById(R.id.txtModuleName)).getText().toString());
        Activity shop = Host.tap(marketplace.findViewById(R.id.llMainCellLayout), "MarketPlaceActivity");
        Host.settle(3000);
        List<String> texts = Host.texts(shop);
        assertTrue(texts.toString(), texts.contains("Cooktops") && texts.contains("Water"));
        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.recycler_view_shop).getChildAt(0));
        Host.settle(2000);
        return shop;
    }

    /** The checkout's shipping address typed, its state picked, and on to the payment step, which shows the saved card. */
    private static void shipTo(Activity shop) throws Exception {
        type(shop, R.id.et_firstname, "Asha");
        type(shop, R.id.et_lastname, "Mehta");
        type(shop, R.id.et_account_address, "12 Ring Road");
        type(shop, R.id.et_city, "Ahmedabad");
        type(shop, R.id.et_zipcode, "380015");
        Host.press(shop.findViewById(R.id.et_state));
        AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(states).clickOnItem(0);
        Host.idle();
        Host.press(states.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.idle();
        Host.press(shop.findViewById(R.id.btnPay_step1));
        Host.settle(2000);
        assertTrue(Host.texts(shop).contains("xxxxxxxxxxxx1111"));
    }

    /** With a RuPay card saved before the Visa, Credit card's picker offers the Visa alone, chosen. */
    @Test
    public void cardPickerListsTheCreditCardsAlone() throws Exception {
        Path root = Paths.get("target", "cards-root").toAbsolutePath();
        Path modern = DashboardJobsTest.modernRoot();
        Files.createDirectories(root.resolve("stubs/server"));
        Files.createDirectories(root.resolve("src/main/res/values"));
        Files.copy(modern.resolve("src/main/res/values/settings.xml"), root.resolve("src/main/res/values/settings.xml"), StandardCopyOption.REPLACE_EXISTING);
        String json = new String(Files.readAllBytes(modern.resolve("stubs/server/data.json")), StandardCharsets.UTF_8);
        json = json.replaceFirst("\"paymentMethods\": \\[", "\"paymentMethods\": [{\"id\": \"203\", \"kind\": \"card\", \"cardType\": \"RuPay\", "
                + "\"number\": \"xxxxxxxxxxxx2222\", \"name\": \"Asha Patel\", \"expiryMonth\": \"01\", \"expiryYear\": \"2030\", \"primary\": false, \"verified\": true},");
        Files.write(root.resolve("stubs/server/data.json"), json.getBytes(StandardCharsets.UTF_8));
        Activity shop = cooktops(root);
        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.rcv_product_list).getChildAt(0));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.btn_add_to_cart));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.tv_ecart));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.btn_check_out));
        Host.settle(2000);
        shipTo(shop);
        Host.press(shop.findViewById(R.id.rb_creditcard));
        Host.press(shop.findViewById(R.id.ll_defaultcard));
        Host.idle();
        ListView cards = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals("xxxxxxxxxxxx1111", String.valueOf(cards.getAdapter().getItem(0)));
        assertEquals(0, cards.getCheckedItemPosition());
    }

    @Test
    public void shopToAnOrderInHistory() throws Exception {
        Activity shop = cooktops();
        assertTrue(Host.texts(shop).indexOf("Three-burner PNG cooktop") < Host.texts(shop).indexOf("Two-burner PNG cooktop"));
        Host.press(shop.findViewById(R.id.ll_short_by));
        Host.idle();
        Host.press(ShadowDialog.getLatestDialog().findViewById(R.id.rl_short_rbt_l_to_h));
        Host.settle(2000);
        List<String> texts = Host.texts(shop);
        assertTrue(texts.toString(), texts.indexOf("Two-burner PNG cooktop") < texts.indexOf("Three-burner PNG cooktop"));

        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.rcv_product_list).getChildAt(0));
        Host.settle(2000);
        assertTrue(Host.texts(shop).contains("\u20B93499.00"));
        Host.press(shop.findViewById(R.id.tv_add_a_review));
        Host.idle();
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.et_title)).setText("Even flame");
        ((EditText) review.findViewById(R.id.et_name)).setText("Asha");
        ((EditText) review.findViewById(R.id.et_review)).setText("Easy to clean.");
        ((RatingBar) review.findViewById(R.id.rating)).setRating(5);
        Host.press(review.findViewById(R.id.btn_Submit));
        Host.settle(2000);
        assertEquals(1, StubServer.requestCount("api/Product/PostProductReview"));
        Host.press(shop.findViewById(R.id.btn_add_to_cart));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.tv_search_mp));
        ((SearchView) shop.findViewById(R.id.searchView)).setQuery("geyser", true);
        Host.settle(2000);
        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.search_recycle_view).getChildAt(0));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.btn_add_to_cart));
        Host.settle(2000);
        assertEquals("2", ((TextView) shop.findViewById(R.id.tv_cart_count)).getText().toString());

        // The cooktop's quantity raised, the geyser deleted; the cart (its header mark a cart) is asked for again.
        assertEquals("\uf07a", ((TextView) shop.findViewById(R.id.tv_ecart)).getText().toString());
        Host.press(shop.findViewById(R.id.tv_ecart));
        Host.settle(2000);
        RecyclerView cart = AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.recycler_view_cart);
        assertEquals(2, cart.getAdapter().getItemCount());
        Host.press(cart.getChildAt(0).findViewById(R.id.tv_plus));
        Host.settle(1500);
        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.recycler_view_cart).getChildAt(1).findViewById(R.id.tv_remove_from_cart));
        Host.settle(2000);
        cart = AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.recycler_view_cart);
        assertEquals(1, cart.getAdapter().getItemCount());
        assertTrue(Host.texts(shop).toString(), Host.texts(shop).contains("\u20B96998.0"));

        // An empty address is refused; the payment is declined until a test allows it.
        Host.press(shop.findViewById(R.id.btn_check_out));
        Host.settle(2000);
        for (int id : new int[]{R.id.et_firstname, R.id.et_lastname, R.id.et_account_address, R.id.et_city, R.id.et_zipcode}) {
            type(shop, id, "");
        }
        Host.press(shop.findViewById(R.id.btnPay_step1));
        Host.idle();
        assertEquals(0, StubServer.requestCount("api/Address/AddShippingAddress"));
        ShadowDialog.getLatestDialog().dismiss();
        shipTo(shop);
        type(shop, R.id.et_cvv_code, "123");
        Host.press(shop.findViewById(R.id.btnPay));
        Host.settle(2000);
        assertEquals("Your payment was not successful.",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, StubServer.requestCount("api/Order/ProcessOrder"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        StubServer.allowPayment("500000001");
        Host.press(shop.findViewById(R.id.btnPay));
        Host.settle(2000);
        assertTrue(Host.texts(shop).toString(), Host.texts(shop).contains("Order number : ORD4002"));
        assertTrue(Host.texts(shop).toString(), Host.texts(shop).contains("Back to shop"));

        // The ordered cart is gone: the cart shows empty, and a new item goes into a new cart.
        Host.press(shop.findViewById(R.id.backtoshop));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.tv_ecart));
        Host.settle(2000);
        assertTrue(Host.texts(shop).toString(), Host.texts(shop).contains("Your cart is empty."));
        assertTrue("the badge shows", !shop.findViewById(R.id.tv_cart_count).isShown());
        Host.press(shop.findViewById(R.id.btn_back));
        Host.settle(2000);
        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.recycler_view_shop).getChildAt(0));
        Host.settle(2000);
        Host.press(AccountJobsTest.rows(shop.getWindow().getDecorView(), R.id.rcv_product_list).getChildAt(0));
        Host.settle(2000);
        Host.press(shop.findViewById(R.id.btn_add_to_cart));
        Host.settle(2000);
        assertEquals("1", ((TextView) shop.findViewById(R.id.tv_cart_count)).getText().toString());
        assertEquals(2, StubServer.requestCount("api/ShoppingCart/CreateShoppingCart"));

        Host.press(shop.findViewById(R.id.btn_my_orders));
        Host.settle(2000);
        texts = Host.texts(shop);
        assertEquals(texts.toString(), List.of("ORD4002", "\u20B97009.99", "Placed"),
                List.of(texts.get(texts.indexOf("ORD4002")), texts.get(texts.indexOf("ORD4002") + 2), texts.get(texts.indexOf("ORD4002") + 3)));

        // The orders sorted (high to low) are asked for again: still the user's order, no error.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        Host.press(shop.findViewById(R.id.ll_short_by));
        Host.idle();
        Host.press(ShadowDialog.getLatestDialog().findViewById(R.id.rl_short_rbt_h_to_l));
        Host.settle(2000);
        assertEquals(2, StubServer.requestCount("api/Order/GetOrdersList"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == shown);
        assertTrue(Host.texts(shop).toString(), Host.texts(shop).contains("ORD4002"));
    }
}

/*
 * Opens My Account's About My Home form through ProfileScreenTest.myAccount() and changes the
 * answer in its second row. The answer is submitted and the form opened again, which must read it
 * back. ProfileScreenTest.until does the waiting and ProfileScreenTest.alert reads and closes the
 * confirmation. StubServer's counts show one submit and two template loads.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start as demo: My Account's About My Home card opens the home form
 * (the residential template) with the account's answers; an answer changed is submitted, and the
 * form opened again reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutMyHomeTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /**
     * Reads the EditText in the form list's child at that index; the index counts laid-out
     * children, so row 1 is the second shown row, Number of residents.
     */
    private static EditText answer(Activity form, int row) {
        View cell = ((ViewGroup) form.findViewById(R.id.rv_smart_form)).getChildAt(row);
        return (EditText) cell.findViewById(R.id.et_single_line);
    }

    @Test
    public void answerSubmittedIsReadBack() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        View card = account.findViewById(R.id.cv_aboutmyhome);
        Activity form = Host.tap(card, "GarvaVioActivity");
        // The answers arrive after the screen opens, so the test waits until the year built is
        // shown.
        ProfileScreenTest.until(() -> Host.texts(form).contains("2008"));
        List<String> texts = Host.texts(form);
        assertEquals(texts.toString(), List.of("<", "About My Home", "Home type", "Apartment", "Number of residents", "3",
                "Year built", "2008", "Submit"), texts.subList(0, 9));

        answer(form, 1).setText("5");
        Host.press(form.findViewById(R.id.btn_submit));
        assertEquals("Thank you. Your details have been saved.", ProfileScreenTest.alert());
        assertEquals(1, StubServer.requestCount("AboutMyHome/SubmitAboutMyHomeOrBusiness"));
        // The first form is finished before the card is tapped again, so the second tap opens a
        // fresh form.
        form.finish();
        Host.settle(500);

        Activity again = Host.tap(card, "GarvaVioActivity");
        // A second template load must have happened, so the answer read below was fetched again
        // and not left over from the first form.
        ProfileScreenTest.until(() -> StubServer.requestCount("AboutMyHome/GetTemplateResponse") == 2
                && Host.texts(again).contains("2008"));
        assertEquals("5", answer(again, 1).getText().toString());
    }
}

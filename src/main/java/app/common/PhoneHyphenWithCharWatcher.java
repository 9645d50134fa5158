/*
 * Groups the characters of a field with a configurable separator into runs ending at firstGroupEnd
 * and secondGroupEnd. It also drives an amount section when the host activity is a
 * PreBillingActivity. Before regrouping an insertion, it centres the field and hides the section's
 * placeholder. afterTextChanged restores left alignment and the placeholder once the text equals
 * the currency format string. onTextChanged rebuilds the separator-free text and writes it back
 * with this watcher detached, so setText does not re-enter it.
 */
package app.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import app.util.LogUtils;
import com.solsavo.scm_mobile.Billing.controller.PreBillingActivity;

public class PhoneHyphenWithCharWatcher implements TextWatcher {

    int lastTextLength = -1;
    int firstGroupEnd,secondGroupEnd;
    EditText editText;
    Activity hostActivity;
    String separator;
    /**
     * The group ends are offsets into the separator-free text. The deletion logic assumes a
     * one-character separator when it locates separators in the formatted text.
     */
    public PhoneHyphenWithCharWatcher(String separator, int firstGroupEnd, int secondGroupEnd, EditText editText, Activity hostActivity){

        this.firstGroupEnd = firstGroupEnd;
        this.secondGroupEnd = secondGroupEnd;
        this.separator = separator;
        this.editText = editText;
        this.hostActivity = hostActivity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        LogUtils.debug("PhoneNumberAddHyphenWithCharacter","s"+s);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String strFirst="";
        String strSecond="";
        String strThird="";

        // If the separator is deleted, we have to also remove the previous character.


        if (before == 0 && count == 1) {
            // A single character was inserted instead of replaced
            // Insert the separator if necessary.


            try {
                // A host that is not a PreBillingActivity throws a ClassCastException here, which
                // is swallowed, leaving gravity and placeholder unchanged.
                if (((PreBillingActivity) hostActivity).amountSection != null) {
                    editText.setGravity(Gravity.CENTER);
                } else {
                    editText.setGravity(Gravity.LEFT);
                }
            }
            catch (ClassCastException e){

            }
            try {
                // Typing any single character hides the amount section's placeholder.
                if (((PreBillingActivity) hostActivity).amountSection != null) {
                    ((PreBillingActivity) hostActivity).amountSection.placeholderView.setVisibility(View.GONE);
                }
            }
            catch (ClassCastException e){

            }

                if(s.toString()!=null&&s.toString().length()>0){

                    final String strMainText = s.toString().replace(separator, "");

                    // With separator "-" and ends 3 and 6, typing a seventh digit into "123-456"
                    // gives "1234567", regrouped as "123-456-7". Exactly firstGroupEnd characters
                    // give one group and no trailing separator.
                    if(strMainText.length()>=(firstGroupEnd)){


                        strFirst = strMainText.substring(0,firstGroupEnd);

                    }
                    else {
                        if(strMainText.length()<firstGroupEnd){

                            strFirst = strMainText.substring(0,strMainText.length());

                        }


                    }
                    if(strMainText.length()>=(secondGroupEnd)){


                        strSecond = strMainText.substring(firstGroupEnd,secondGroupEnd);

                        strThird = strMainText.substring(secondGroupEnd,strMainText.length());

                    }
                    else {
                        if(strMainText.length()>firstGroupEnd&&strMainText.length()<secondGroupEnd){


                            strSecond = strMainText.substring(firstGroupEnd,strMainText.length());

                        }

                    }


                    StringBuffer sb = new StringBuffer();
                    if(strFirst!=null && strFirst.length()>0) {

                        sb.append(strFirst);
                    }
                    if(strSecond!=null && strSecond.length()>0) {
                        sb.append(separator);

                        sb.append(strSecond);

                    }
                    if(strThird!=null && strThird.length()>0) {
                        sb.append(separator);

                        sb.append(strThird);

                    }

                    // Detaching keeps setText from calling back into this watcher.
                    editText.removeTextChangedListener(this);


                    editText.setText(sb.toString());


                    // `start` is the index of the character that was inserted.
                    start = start == firstGroupEnd ||start == 7?start+2:start+1;


                    // Inserting at firstGroupEnd or index 7 moves the cursor two places, past the
                    // new separator; any other insertion moves it one. The result is clamped to
                    // the new length. Index 7 matches the second separator only when
                    // secondGroupEnd is 6.
                    if(start<=editText.getText().toString().length()
                            )
                        editText.setSelection(start);
                    else
                        editText.setSelection(editText.getText().toString().length());


                    editText.addTextChangedListener(this);
                }
                else {

                    editText.removeTextChangedListener(this);
                    editText.setText("");
                    editText.addTextChangedListener(this);
                }

        }


        if (before == 1 && count == 0) {
            // A single character was deleted
            // Re-insert the separators where necessary.


            if(s.toString()!=null&&s.toString().length()>0){

                String text= s.toString();
                final String strMainText = text.replace(separator, "");

                String strTempMainText = "";


                // start equal to firstGroupEnd is the first separator's index, and secondGroupEnd
                // + 1 is the second's, because one separator precedes it. In both cases the digit
                // before the deleted separator is removed too, so "123-456-7" losing its second
                // separator becomes "123-457".
                if(start == firstGroupEnd){
                    strTempMainText = removeSeparatorAt(strMainText,start-1,text.length()-1);
                }
                else {
                    if(start==secondGroupEnd+1 ){

                        strTempMainText = removeSeparatorAt(strMainText,start-2,text.length()-2);
                    }
                    else{

                        strTempMainText = strMainText;
                    }

                }


                if(strTempMainText.length()>=(firstGroupEnd)){


                    strFirst = strTempMainText.substring(0,firstGroupEnd);

                }
                else {
                    if(strTempMainText.length()<firstGroupEnd){

                        strFirst = strTempMainText.substring(0,strTempMainText.length());

                    }


                }
                if(strTempMainText.length()>=(secondGroupEnd)){


                    strSecond = strTempMainText.substring(firstGroupEnd,secondGroupEnd);

                    strThird = strTempMainText.substring(secondGroupEnd,strTempMainText.length());

                }
                else {
                    if(strTempMainText.length()>firstGroupEnd&&strTempMainText.length()<secondGroupEnd){


                        strSecond = strTempMainText.substring(firstGroupEnd,strTempMainText.length());

                    }

                }


                StringBuffer sb = new StringBuffer();
                if(strFirst!=null && strFirst.length()>0) {

                    sb.append(strFirst);
                }
                if(strSecond!=null && strSecond.length()>0) {
                    sb.append(separator);

                    sb.append(strSecond);

                }
                if(strThird!=null && strThird.length()>0) {
                    sb.append(separator);

                    sb.append(strThird);

                }

                editText.removeTextChangedListener(this);
                editText.setText(sb.toString());


// The cursor step is wrapped so that a failing setSelection does not stop the watcher from being
// re-attached below.
try {
    // Deleting at firstGroupEnd or 7 moves the cursor back one place, for example from 3 to 2
    // after "123-4" becomes "124".
    if (start == firstGroupEnd || start == 7)
        start = start - 1;


    if (start <= editText.getText().toString().length()
            )
        editText.setSelection(start);
    else
        editText.setSelection(editText.getText().toString().length());
}
    catch (Exception e) {

}

                editText.addTextChangedListener(this);
            }
            else {

                editText.removeTextChangedListener(this);
                editText.setText("");
                editText.addTextChangedListener(this);
            }

        }

    }

    /**
     * Removes the character at idx from s. A negative idx, as when firstGroupEnd is 0, returns s
     * unchanged, and when lengthRevisedText is not above idx everything from idx on is dropped.
     */
    public static String removeSeparatorAt(String s, int idx,int lengthRevisedText) {
        if(idx>=0) {
            String substringfromIndex = "";
            if(lengthRevisedText> idx)
               substringfromIndex = s.substring(idx+1);

            s = s.substring(0, idx) + substringfromIndex;
        }
        return s;
    }

    @Override
    public void afterTextChanged(Editable s) {

        LogUtils.debug("PhoneNumberAddHyphenWithCharacter","s"+s);

        // When the field holds only the currency format string, the amount section gets left
        // alignment and its visible placeholder back.
        if(s.toString().equalsIgnoreCase(AppUtils.getCurrencyFormat())) {

            try {
                if (((PreBillingActivity) hostActivity).amountSection != null) {
                    editText.setGravity(Gravity.LEFT);
                    ((PreBillingActivity) hostActivity).amountSection.placeholderView.setVisibility(View.VISIBLE);
                }
            }
            catch (ClassCastException e){
                e.printStackTrace();
            }

        }
    }
}

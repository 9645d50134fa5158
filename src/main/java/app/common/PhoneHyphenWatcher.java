/*
 * Keeps a phone number field split into hyphen-separated groups as the user types: the characters
 * before firstGroupEnd, those up to secondGroupEnd, and the rest. onTextChanged reformats only for
 * a single inserted or single deleted character. It rebuilds the text from its hyphen-free form,
 * writes it back with this watcher detached so setText does not re-enter it, and moves the cursor
 * past any added hyphen. Deleting the hyphen at firstGroupEnd or at index 7 also removes the digit
 * before it. When the field becomes empty, the optional hint view gets its translated text again.
 */
package app.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class PhoneHyphenWatcher implements TextWatcher {

    int lastTextLength = -1;
    int firstGroupEnd,secondGroupEnd;
    EditText editText;
    private TextView emptyHintView;
    Context context;
    /**
     * The group ends are offsets into the hyphen-free text; with 3 and 6, "1234567" is shown as
     * "123-456-7".
     */
    public PhoneHyphenWatcher(int firstGroupEnd,int secondGroupEnd,EditText editText,Context context,TextView emptyHintView){

        this.firstGroupEnd = firstGroupEnd;
        this.secondGroupEnd = secondGroupEnd;
        this.editText = editText;
        this.emptyHintView = emptyHintView;
        this.context = context;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only single-character edits are reformatted. A paste or a multi-character replacement
        // matches neither branch below and leaves the text as typed.
        String strFirst="";
        String strSecond="";
        String strThird="";

        // If the hyphen is deleted, we have to also remove the previous character.

        if (before == 0 && count == 1) {
            // A single character was inserted instead of replaced
            // Insert the hyphen if necessary.

            try {

                if(s.toString()!=null&&s.toString().length()>0){

                    final String strMainText = s.toString().replace("-", "");

                    // Text up to firstGroupEnd long forms only the first group, and the second
                    // group appears only once the text is longer. At exactly secondGroupEnd
                    // characters the third group is empty, so no trailing hyphen appears.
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
                        if (strMainText.length() > firstGroupEnd && strMainText.length() < secondGroupEnd) {

                            strSecond = strMainText.substring(firstGroupEnd, strMainText.length());

                        }

                    }


                    StringBuffer sb = new StringBuffer();
                    if(strFirst!=null && strFirst.length()>0) {

                        sb.append(strFirst);
                    }
                    if(strSecond!=null && strSecond.length()>0) {
                        sb.append("-");

                        sb.append(strSecond);

                    }
                    if(strThird!=null && strThird.length()>0) {
                        sb.append("-");

                        sb.append(strThird);

                    }

                    // Detaching first stops setText from calling onTextChanged again on this same
                    // watcher; it is re-attached once the cursor is set.
                    editText.removeTextChangedListener(this);


                    editText.setText(sb.toString());


                    // `start` is the index of the character that was inserted.
                    start = start == firstGroupEnd ||start == 6||start == 7 ?start+2:start+1;


                    // Inserting at firstGroupEnd, 6 or 7 moves the cursor two places so it lands
                    // after a newly added hyphen; typing 4 into "123" at index 3 gives "123-4"
                    // with the cursor at 5. The cursor is clamped to the new length.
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

            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        if (before == 1 && count == 0) {
            // A single character was deleted
            // Re-insert the hyphens where necessary.


            try {

                if(s.toString()!=null&&s.toString().length()>0){

                    String text= s.toString();
                    final String strMainText = text.replace("-", "");

                    String strTempMainText = "";


                    // Deleting at firstGroupEnd means the hyphen after the first group was
                    // removed, so the digit before it is dropped too; deleting the hyphen in
                    // "123-4" gives "124" with the cursor at 2.
                    if(start == firstGroupEnd){
                        strTempMainText = removeCharAt(strMainText,start-1,text.length()-1);
                    }
                    else {
                        // Index 7 is the second hyphen when secondGroupEnd is 6. Two is subtracted
                        // because one hyphen precedes it, so "123-456-7" loses the 6 and becomes
                        // "123-457".
                        if(start==7 ){

                            strTempMainText = removeCharAt(strMainText,start-2,text.length()-2);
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
                        sb.append("-");

                        sb.append(strSecond);

                    }
                    if(strThird!=null && strThird.length()>0) {
                        sb.append("-");

                        sb.append(strThird);

                    }

                    editText.removeTextChangedListener(this);
                    editText.setText(sb.toString());



                    // Moves the cursor back one place for deletions at firstGroupEnd, 6 or 7, then
                    // clamps it to the new length.
                    if(start == firstGroupEnd ||start == 6||start == 7)
                        start = start-1;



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

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        LogUtils.error("PhoneNumberAddHyphenFilter","phone text listener "+s.length());

        // Empty text restores the hint view's translated text through GlobalAccess.
        if(emptyHintView!=null&&s.length()==0){
            emptyHintView.setText(GlobalAccess.getInstance().getTranslatedText(emptyHintView));
        }

    }

    /**
     * Returns s without the character at idx; when length is not above idx, everything after idx
     * is dropped as well. Callers pass the hyphenated length less one or two, which normally
     * exceeds idx.
     */
    public static String removeCharAt(String s, int idx,int length) {
        String substringfromIndex = "";
        if(length> idx)
            substringfromIndex = s.substring(idx+1);


        return s.substring(0, idx) + substringfromIndex;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

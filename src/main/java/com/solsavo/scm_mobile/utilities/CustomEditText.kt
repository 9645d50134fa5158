package com.solsavo.scm_mobile.utilities

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.login.controller.Login_ScreenNew

public open class CustomEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    companion object {
        private const val FONT_REGULAR = 0
        private const val FONT_BOLD = 1
    }

    init {
        applyCustomFont(context, attrs)
    }

    private fun applyCustomFont(context: Context, attrs: AttributeSet) {
        val textStyle = context.obtainStyledAttributes(attrs,
                R.styleable.CustomTextView
        )
        // The customTypeface attribute selects the font; when unset it is 0, the regular font,
        // and other values keep the default typeface.
        val font = textStyle.getInt(R.styleable.CustomTextView_customTypeface, 0)

        if(font == CustomEditText.FONT_REGULAR)
            setTypeface((Typeface.createFromAsset(context.assets, "fonts/Myriad_Pro_Regular.ttf")));
        else if(font == CustomEditText.FONT_BOLD)
            setTypeface((Typeface.createFromAsset(context.assets, "fonts/Myriad_Pro_Bold.ttf")));


        // The cursor is tinted with the saved primary colour on every screen except
        // Login_ScreenNew.
        if (context !is Login_ScreenNew) {
            SCMUtils.tintCursor(
                    this,
                    AppPreferences.getInstance(context).primaryColor
            )
        }

        // The typed array must be recycled after all reads and is not used again.
        textStyle.recycle()
    }
}

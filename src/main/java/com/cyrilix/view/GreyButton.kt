/*
 * Builds a card-style button from an inflated layout that holds a card, a label, a left icon and a
 * right icon with a number. Styled XML attributes set the colour, icon, icon visibility and label
 * at construction, and setters change them later. Setting the card colour also recolours the label
 * and left icon for certain colours.
 */
package com.cyrilix.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.cyrilix.R
import com.cyrilix.databinding.ItemGreyButtonBinding

class GreyButton @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ItemGreyButtonBinding.inflate(LayoutInflater.from(context), this)

    var text: CharSequence? = null
        /**
         * Renamed for Java so it does not clash with the setText method below. Both store the
         * value and write it to the label.
         */
        @JvmName("setTextValue") set(value) { field = value; binding.textView.text = value }

    private var background: Int = 0

    private var leftIcon: Drawable? = null

    private var visibility: Boolean = true

    private var mLastClickTime: Long = 0

    init {
        // The background is applied before the text, so the label colour checks compare against
        // the layout's original text colour.
        context.obtainStyledAttributes(attrs,R.styleable.GreyButton, defStyleAttr, 0).apply {
            setBackgroundCardColor(getColor(R.styleable.GreyButton_background, ContextCompat.getColor(context, DEFAULT_BACKGROUND)))
            setLeftIcon(getCompatDrawable(context, R.styleable.GreyButton_icon))
            setIconVisibility(getBoolean(R.styleable.GreyButton_iconVisibility,true))
            setText(getString(R.styleable.GreyButton_text))
        }
    }


    fun setClick (function: () -> Unit){
        binding.card.setOnClickListener {
            // Ignore clicks that follow the previous one within a second
            val elapsedRealtime: Long = SystemClock.elapsedRealtime()
            // mLastClickTime is updated even for ignored clicks, so steady tapping keeps
            // suppressing the action. Taps at 0, 600 and 1300 ms run it once, since 1300 - 600 =
            // 700 is not over 1000.
            if (elapsedRealtime - mLastClickTime > 1000) {
                function.invoke()
            }
            mLastClickTime = elapsedRealtime
        }
    }

    fun setIconVisibility (value : Boolean) {
        visibility = value
        binding.icon.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setLeftIcon (value : Drawable?) {
        leftIcon = value
        binding.icon.setImageDrawable(leftIcon)
    }

    /**
     * A non-null value shows the right icon and writes the number into its label. Null only hides
     * the icon.
     */
    fun setRightIcon (value : Int?) {
        if (value != null){
            binding.iconRight.visibility = View.VISIBLE
            binding.textSize.text = value.toString()
        }else
            binding.iconRight.visibility = View.GONE
    }


    fun setBackground (value : Int) {
        background = value
    }

    fun setText (text : CharSequence?) {
        this.text = text
        binding.textView.text = this.text
    }

    fun setBackgroundCardColor (value : Int){
        background = value
        binding.card.setCardBackgroundColor(value)

        // A background equal to the label's current colour or to the disabled colour turns the
        // label and icon white. The next check runs afterwards and wins if both match.
        if(background == binding.textView.textColors.defaultColor || background == binding.textView.context.resources.getColor(R.color.disabled_color) ){
            binding.textView.setTextColor(Color.WHITE)
            binding.icon.setColorFilter(Color.WHITE)
        }

        if(background == binding.textView.context.resources.getColor(R.color.white) || background == binding.textView.context.resources.getColor(R.color.Fill_Primary) ){
            binding.textView.setTextColor(binding.textView.context.resources.getColor(R.color.root))
            binding.icon.setColorFilter(binding.textView.context.resources.getColor(R.color.root))
        }
    }

    companion object {
        private const val DEFAULT_BACKGROUND = R.color.bg
    }
}

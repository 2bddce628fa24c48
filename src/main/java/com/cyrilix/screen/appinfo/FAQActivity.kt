/*
 * Shows a FAQ screen of six collapsible sections, each toggled from its title, body or plus icon
 * through collapsibleSections, which swaps the icon and animates the body's visibility in the root
 * ConstraintLayout. onCreate sets the layout and toolbar, ties toolbar elevation to scroll
 * position, fills the fifth section with a clickable hotline number via setNumberText, and turns
 * two parts of the sixth body into links, one to a web address and one to an email chooser. All
 * state lives in the view bindings.
 */
package com.cyrilix.screen.appinfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.TransitionManager
import com.cyrilix.R
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.ActivityFaqactivityBinding
import com.cyrilix.databinding.ItemBackToolbarBinding
import com.cyrilix.view.MvvmAppCompatActivity
import unnamed.getCallCenter

class FAQActivity : MvvmAppCompatActivity() {
    private val binding: ActivityFaqactivityBinding by viewBinding()
    private val toolbar: ItemBackToolbarBinding by viewBinding()

    companion object {
        // Passed to canScrollVertically; a negative value asks whether the view can still scroll
        // up, that is, whether it is scrolled away from the top.
        const val DIRECTION =
            -1 //направление прокрутки вверх
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        customToolbar(this, binding.toolbar, toolbar)
        toolbar.backButton.setOnClickListener { onBackPressed() }
        toolbar.toolbarTitle.text = resources.getString(R.string.information)
        // At scrollY 0 canScrollVertically(-1) is false and the toolbar gets margin_empty
        // elevation; after any scroll down it gets margin_2, so it looks raised over the content.
        // This runs on every scroll step.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (binding.scrollView.canScrollVertically(DIRECTION)) {
                binding.toolbar.elevation = resources.getDimension(R.dimen.margin_2)
            } else {
                binding.toolbar.elevation = resources.getDimension(R.dimen.margin_empty)
            }
        })
        setNumberText()
        // The body text from the layout must contain both the word заявление and the email string,
        // because both span starts come from indexOf on that text.
        with(binding.textBody6) {
            val text = this.text
            val link = this@FAQActivity.resources.getString(R.string.get_the_money_back_email)
            val spannableString = SpannableString(text)

            // Opens the web address from resources in any app that handles ACTION_VIEW, started
            // from the clicked widget's context.
            val clickableSpan1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val uri = Uri.parse(this@FAQActivity.resources.getString(R.string.get_the_money_back_url))
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    widget.context.startActivity(intent)
                }

                // super applies the default link look first; underline and the Fill_Tertiary color
                // then override it, and the email span repeats the same look.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(this@FAQActivity, R.color.Fill_Tertiary)
                }
            }

            val clickableSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses the same email string that is searched for in the text, so the link
                    // target matches the visible address; the chooser lets the user pick a mail
                    // app.
                    val uri = Uri.parse("mailto:${this@FAQActivity.resources.getString(R.string.get_the_money_back_email)}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(Intent.createChooser(intent, "choose email client"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(this@FAQActivity, R.color.Fill_Tertiary)
                }
            }

            val str = text.indexOf("заявление")
            val email = text.indexOf(link)
            val emailEnd = email + link.length

            // 9 is the character length of заявление, so the span covers exactly that word; the
            // email span ends at email plus the address length, exclusive.
            spannableString.setSpan(clickableSpan1, str, str + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(clickableSpan2, email, emailEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The spans sit on a new SpannableString, so it must be set back as the text, and
            // LinkMovementMethod is needed for taps to reach the spans' onClick.
            this.text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Title, body and icon of each section all toggle the same body and icon pair, so any of
        // the three gives the same result.
        binding.textTitle1.setOnClickListener {
            collapsibleSections(binding.textBody1, binding.plusIcon1)
        }
        binding.textBody1.setOnClickListener {
            collapsibleSections(binding.textBody1, binding.plusIcon1)
        }
        binding.plusIcon1.setOnClickListener {
            collapsibleSections(binding.textBody1, binding.plusIcon1)
        }

        binding.textTitle2.setOnClickListener {
            collapsibleSections(binding.textBody2, binding.plusIcon2)
        }
        binding.textBody2.setOnClickListener {
            collapsibleSections(binding.textBody2, binding.plusIcon2)
        }
        binding.plusIcon2.setOnClickListener {
            collapsibleSections(binding.textBody2, binding.plusIcon2)
        }

        binding.textTitle3.setOnClickListener {
            collapsibleSections(binding.textBody3, binding.plusIcon3)
        }
        binding.textBody3.setOnClickListener {
            collapsibleSections(binding.textBody3, binding.plusIcon3)
        }
        binding.plusIcon3.setOnClickListener {
            collapsibleSections(binding.textBody3, binding.plusIcon3)
        }

        binding.textTitle4.setOnClickListener {
            collapsibleSections(binding.textBody4, binding.plusIcon4)
        }
        binding.textBody4.setOnClickListener {
            collapsibleSections(binding.textBody4, binding.plusIcon4)
        }
        binding.plusIcon4.setOnClickListener {
            collapsibleSections(binding.textBody4, binding.plusIcon4)
        }

        // The fifth section's body is textNumber, the view filled by setNumberText.
        binding.textTitle5.setOnClickListener {
            collapsibleSections(binding.textNumber, binding.plusIcon5)
        }
        binding.textNumber.setOnClickListener {
            collapsibleSections(binding.textNumber, binding.plusIcon5)
        }
        binding.plusIcon5.setOnClickListener {
            collapsibleSections(binding.textNumber, binding.plusIcon5)
        }

        binding.textTitle6.setOnClickListener {
            collapsibleSections(binding.textBody6, binding.plusIcon6)
        }
        binding.textBody6.setOnClickListener {
            collapsibleSections(binding.textBody6, binding.plusIcon6)
        }
        binding.plusIcon6.setOnClickListener {
            collapsibleSections(binding.textBody6, binding.plusIcon6)
        }
    }

    /**
     * A visible body gets the plus icon and is set to GONE, a hidden one gets the minus icon and
     * is set to VISIBLE. The set is cloned from the root on each call, so other children keep
     * their current state and only this body's visibility entry changes.
     */
    private fun collapsibleSections(text: TextView, icon: ImageView) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)

        val constraintLayout = binding.root
        val id = text.id
        val isVisible = text.visibility == View.VISIBLE
        val visibility = if (isVisible) {
            icon.setImageResource(R.drawable.ic_plus)
            View.GONE
        } else {
            icon.setImageResource(R.drawable.ic_minus)
            View.VISIBLE
        }

        // Настройка видимости в ConstraintSet
        constraintSet.setVisibility(id, visibility)

        // Запуск анимации и применение ConstraintSet
        TransitionManager.beginDelayedTransition(constraintLayout)
        // beginDelayedTransition must run before applyTo so the change is animated rather than
        // snapped.
        constraintSet.applyTo(constraintLayout)

        // Переключение видимости для View
        text.visibility = if (text.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
    /**
     * Builds the text as the call-center phrase, a space, the number, then the operators phrase,
     * and makes only the number clickable. Example: a 12-char phrase plus space gives start 13; a
     * 10-char number gives end 23.
     */
    private fun setNumberText() {
        val callCenterClickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(link: View) {
                getCallCenter(this@FAQActivity)
            }

            // super is not called, so only the root color applies and the number shows without
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(binding.textNumber.context, R.color.root)
                ds.isUnderlineText = false
            }
        }
        val callCenter = getString(R.string.call_our_hotline_by_phone)
        val operatorsAnswer = getString(R.string.our_operators_will_definitely_help_you)
        val hotlineNumber = getString(R.string.phone)
        val callOurHotlineByPhone: TextView = binding.textNumber
        val callCenterPart = SpannableStringBuilder("$callCenter ")
        val callCenterStart = callCenterPart.length
        callCenterPart.append(hotlineNumber)
        val callCenterEnd = callCenterPart.length
        callCenterPart.append(operatorsAnswer)
        callCenterPart.setSpan(callCenterClickable, callCenterStart, callCenterEnd, 0)
        callOurHotlineByPhone.text = callCenterPart
        // Without LinkMovementMethod a tap on the number would not reach the span, whose onClick
        // passes this activity to getCallCenter.
        binding.textNumber.movementMethod = LinkMovementMethod.getInstance()
    }
}

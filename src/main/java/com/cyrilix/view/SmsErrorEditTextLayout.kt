/*
 * Four-field code entry view that passes focus between its fields and reports when entry
 * completes. Each ErrorEditTextLayout gets the same text size, a maximum length of
 * MAX_NUMBER_LENGTH and numeric input. Each field also gets an after-change callback whose integer
 * value moves focus forward on 1 and back otherwise. text joins the four fields, getText accepts
 * the result only at exactly four characters, and setError clears and flags all four fields.
 * requestEnter must be called before the last field completes, because that path invokes the
 * lateinit listener.
 */
package com.cyrilix.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.LinearLayoutCompat
import com.cyrilix.R
import com.cyrilix.databinding.ItemSmsEditTextBinding

open class SmsErrorEditTextLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {


    private val binding = ItemSmsEditTextBinding.inflate(LayoutInflater.from(context), this)

    private var errorIcon: Drawable? = null
    private var rightIcon: Drawable? = null
    private var editable = false

    private var onTextChangedListener: ((text: CharSequence, start: Int, before: Int, count: Int) -> Unit)? = null

    init {
        editable = true
        isFocusable = true

        orientation = VERTICAL

        item1.setTextSize(context.resources.getDimension(R.dimen.text_7))
        item2.setTextSize(context.resources.getDimension(R.dimen.text_7))
        item3.setTextSize(context.resources.getDimension(R.dimen.text_7))
        item4.setTextSize(context.resources.getDimension(R.dimen.text_7))

        item1.setMaxLength(MAX_NUMBER_LENGTH)
        item2.setMaxLength(MAX_NUMBER_LENGTH)
        item3.setMaxLength(MAX_NUMBER_LENGTH)
        item4.setMaxLength(MAX_NUMBER_LENGTH)

        item1.editText.inputType = InputType.TYPE_CLASS_NUMBER
        item2.editText.inputType = InputType.TYPE_CLASS_NUMBER
        item3.editText.inputType = InputType.TYPE_CLASS_NUMBER
        item4.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Move focus forward on input and back on deletion
        item1.smsListenerAfterTextChanged {
            // item1 has no field before it, so any value other than 1 leaves focus where it is.
            when (it) {
                1 -> item2.requestInputFocus()
            }
        }
        item2.smsListenerAfterTextChanged {
            when (it) {
                1 -> item3.requestInputFocus()
                else -> item1.requestInputFocus()
            }
        }
        item3.smsListenerAfterTextChanged {
            when (it) {
                1 -> item4.requestInputFocus()
                else -> item2.requestInputFocus()
            }
        }
        item4.smsListenerAfterTextChanged {
            // The last field treats any value of 1 or more as completion: it runs the requestEnter
            // listener, then hides the soft keyboard for this view's window.
            when (it < 1) {
                true -> item3.requestInputFocus()
                else -> {
                    listener()
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }
            }
        }


        val array =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ErrorEditTextLayout,
                defStyleAttr,
                0
            )

        array.recycle()
    }

    /**
     * Reading this before requestEnter sets it throws UninitializedPropertyAccessException, which
     * the last field's completion path would do.
     */
    private lateinit var listener: () -> Unit

    val text: String
        get() = item1.text.toString() + item2.text + item3.text + item4.text

    protected val item1: ErrorEditTextLayout
        get() = binding.item1

    protected val item2: ErrorEditTextLayout
        get() = binding.item2

    protected val item3: ErrorEditTextLayout
        get() = binding.item3

    protected val item4: ErrorEditTextLayout
        get() = binding.item4

    val isEmpty: Boolean
        get() = item1.text.length == 0 && item2.text.length == 0 && item3.text.length == 0 && item4.text.length == 0

    fun getText(result: (String) -> Unit, error: () -> Unit = {}) {
        // Any total other than four characters, including an empty view, marks every field as in
        // error and calls error instead of result.
        if (text.length == 4) result(text) else {
            item1.setError()
            item2.setError()
            item3.setError()
            item4.setError()
            error()
        }
    }

    fun requestFocusInput() {
        binding.item1.requestFocusInput()
    }

    fun requestEnter(listener: () -> Unit) {
        this.listener = listener
    }

    fun setError() {
        // Clears all four fields and returns focus to item1, so entry restarts from the first
        // field before the error marks are set.
        item1.clear()
        item2.clear()
        item3.clear()
        item4.clear()

        item1.requestInputFocus()

        item1.setError()
        item2.setError()
        item3.setError()
        item4.setError()
    }

    fun setOnTextChangedListener(listener: ((text: CharSequence, start: Int, before: Int, count: Int) -> Unit)?) {
        onTextChangedListener = listener
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
    }

    companion object {
        private const val MAX_NUMBER_LENGTH = 2
    }
}

/*
 * A composite input view that inflates a wrapper, an edit text, a right icon and an error label,
 * then configures them in init from styled attributes: backgrounds, icons, hint, digits, max
 * length, enabled and editable flags. The error state is held in errorState, and
 * setInvalidInternal is the one routine that repaints the background, icon and hint colour, hides
 * the error label and notifies onInvalidChangedListener. Typing, gaining focus, tapping the field
 * or clicking the wrapper clears the error. Backgrounds follow a fixed priority: invalid, then
 * focused, then normal.
 */
package com.cyrilix.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.KeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.cyrilix.R
import com.cyrilix.databinding.ItemErrorEditTextBinding

/**
 * Edit text with error state and optional hint (see [setHint] function)
 */
open class ErrorEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent, so the wrapper, edit text, icon and error label become
     * children of this vertical layout.
     */
    private val binding: ItemErrorEditTextBinding =
        ItemErrorEditTextBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The three backgrounds are resolved once in init, from the attributes or the companion
     * defaults.
     */
    private val invalidBg: Drawable?
    private val normalBg: Drawable?
    private val focusedBg: Drawable?
    private var errorHintTextColor = 0
    /**
     * Captured in init after the text appearance has been applied, so it reflects the styled hint
     * colour.
     */
    private var hintTextColor = 0
    private var upperHintTextColor = 0
    /**
     * Shown in the error state only when displayErrorIcon is true and no right icon is set.
     */
    private var errorIcon: Drawable?
    private var rightIcon: Drawable?
    private var displayErrorIcon = true
    private var rightIconType = RightIconType.SMALL
    private var errorState = false
    /**
     * Only setEditable writes this, and it runs once from init; it decides whether a wrapper click
     * shows the keyboard.
     */
    private var editable = true
    private var onTextChangedListener: ((CharSequence, Int, Int, Int) -> Unit)? = null

    protected val wrapperLayout: ViewGroup
        get() = binding.wrapper

    open val text: String
        get() = binding.editText.text.toString()

    open val isEmpty: Boolean
        get() = binding.editText.text?.isEmpty() ?: true

    open val isValid: Boolean
        get() = binding.editText.text.toString() != ""

    var onInvalidChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Property to change background.
     * Invalid background and text hint text color ([errorHintTextColor]) will be
     * set when [isInvalid] is set to true.
     */
    var isInvalid: Boolean
        get() = errorState
        set(value) {
            // The equality check skips repainting and the listener call when the state is
            // unchanged; other callers invoke setInvalidInternal directly to force a repaint.
            if (value != errorState) {
                setInvalidInternal(value)
            }
        }

    val editText: EditText
        get() = binding.editText

    fun setTextSize(size: Float) {
        binding.editText.textSize = size
    }

    var onClickHandle: (() -> Unit)? = null

    /**
     * A wrapper click always clears the error, even when the field is not editable.
     */
    fun onWrapperClick() {
        isInvalid = false
        if (editable) {
            ViewUtils.showKeyboard(editText)
        }
    }

    fun requestFocusInput() {
        binding.editText.isFocusableInTouchMode = true
        binding.editText.requestFocus()

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is forced open after focus is requested, whether or not the field is
        // editable.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun setDigits(digits: String?) {
        // Null or empty input leaves the current key listener in place.
        if (!digits.isNullOrEmpty()) {
            binding.editText.keyListener = DigitsKeyListener.getInstance(digits)
        }
    }

    fun setImeOptions(options: Int) {
        binding.editText.imeOptions = options
    }

    open fun setOnTextChangedListener(listener: ((CharSequence, Int, Int, Int) -> Unit)?) {
        onTextChangedListener = listener
    }

    /**
     * Set right icon.
     */
    fun setRightIcon(rightIcon: Bitmap?, type: RightIconType) {
        setRightIcon(rightIcon?.let { BitmapDrawable(resources, rightIcon) }, type)
    }

    /**
     * Set right icon.
     */
    fun setRightIcon(rightIcon: Drawable?, type: RightIconType = RightIconType.SMALL) {
        this.rightIcon = rightIcon
        rightIconType = type
        // Repaints with the current state so the new icon and padding appear at once; this also
        // fires onInvalidChangedListener.
        setInvalidInternal(errorState)
    }

    fun setOnRightIconClickListener(listener: (View) -> Unit) {
        binding.ivRightIcon.setOnClickListener(listener)
    }

    //Возвращаем обычную рамку
    fun setBorderToNormal() {
        ViewCompat.setBackground(binding.wrapper, normalBg)
    }

    protected fun chooseBackground() {
        ViewCompat.setBackground(
            binding.wrapper,
            if (errorState) invalidBg else if (binding.editText.hasFocus()) focusedBg else normalBg
        )
    }

    private fun setInvalidInternal(isInvalid: Boolean) {
        errorState = isInvalid
        chooseBackground()

        val icon = binding.ivRightIcon
        if (errorState) {
            // With a right icon present, that icon stays visible in the error state. With
            // displayErrorIcon false and no right icon, the icon view keeps its previous state.
            if (displayErrorIcon && rightIcon == null) {
                icon.setImageDrawable(errorIcon)
                icon.visibility = View.VISIBLE
                // Clears any tint so the error drawable shows in its own colours.
                ImageViewCompat.setImageTintList(icon, null)
            }
        } else {
            // Padding for the right icon type is applied only when leaving or staying out of the
            // error state.
            icon.setStartEndPadding(rightIconType.startPadding, rightIconType.endPadding)
            icon.setImageDrawable(rightIcon)
            icon.visibility = if (null == rightIcon) View.GONE else View.VISIBLE
        }

        if (errorState && errorHintTextColor != 0) {
            binding.editText.setHintTextColor(errorHintTextColor)
        } else {
            binding.editText.setHintTextColor(hintTextColor)
        }

        // Receives the requested value even when it matches the old state, for example from
        // setRightIcon or a tap on the field.
        onInvalidChangedListener?.invoke(isInvalid)

        // Leaving the error state always wipes and hides the label; entering it leaves the label
        // to setError.
        if (!errorState) {
            binding.error.text = null
            binding.error.visibility = View.GONE
        }
    }

    /**
     * The label is set after the state change, so its visibility depends only on errorText. For
     * example, null or "" hides it, and "Required" shows it.
     */
    fun setError(isError: Boolean = true, errorText: CharSequence? = null) {
        isInvalid = isError
        binding.error.text = errorText
        binding.error.visibility = if (errorText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun requestInputFocus(): Boolean {
        return binding.editText.requestFocus()
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.editText.setOnEditorActionListener(listener)
    }

    fun setOnClickInputListener(listener: () -> Unit) {
        binding.editText.setOnClickListener { listener() }
    }

    open fun setInputType(inputType: Int) {
        val typeface = binding.editText.typeface

        binding.editText.inputType = inputType

    //Restore the typeface that setInputType may reset
        binding.editText.typeface = typeface
    }

    fun setMaxLength(maxLength: Int) {
        // Replaces every existing input filter, including any set through setFilter.
        binding.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private var hintText: CharSequence? = null

    fun setHint(hint: Int) {
        // Resolves the string resource id through resources.getString before storing it as the
        // hint.
        setHint(resources.getString(hint))
    }

    fun setHint(hint: CharSequence?) {
        hintText = hint
        binding.editText.hint = hintText
    }

    fun setDisplayErrorIcon(displayIcon: Boolean) {
        displayErrorIcon = displayIcon
    }

    fun getBindingEditText() = binding.editText

    fun setText(text: CharSequence?) {
        binding.editText.setText(text)
    }

    //Оставляем в поле только последний введённый символ
    fun smsListenerAfterTextChanged(
        afterTextChanged: (Int) -> Unit
    ) {
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // When a second character arrives, the first position is removed. Typing "5" after
                // "3" with the cursor at the end leaves "5", and the callback receives 1.
                if (s.length == 2)
                    s.delete(0, 1)
                afterTextChanged.invoke(s.length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    //Ставим каретку в конец текста
    fun setCursorPositionEnd() {
        // Uses the current text length, so an empty field puts the cursor at 0.
        setCursorPosition(binding.editText.text.length)
    }

    //Установка расположения каретки
    private fun setCursorPosition(position: Int){
        binding.editText.setSelection(position)
    }

    fun clear() = binding.editText.setText("")

    fun setEditTextAction (action: Int){
        binding.editText.imeOptions = action
    }

    private fun setEditable(editable: Boolean) {
        this.editable = editable
        binding.editText.isCursorVisible = editable
        // A non-editable field loses its key listener. Its touch listener consumes every event, so
        // touches never reach the edit text and only ACTION_DOWN triggers onClickHandle.
        if (!editable) {
            binding.editText.keyListener = null
            binding.editText.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    onClickHandle?.invoke()
                }
                true
            }
        }
    }

    fun enableEdit(enable: Boolean) {
        if (enable) {
            binding.editText.isFocusable = true
            binding.editText.isFocusableInTouchMode = true
            // Re-enabling restores the wrapper click and the focus listener that disabling
            // removed.
            binding.wrapper.setOnClickListener { onWrapperClick() }
            binding.wrapper.isClickable = true
            addFocusListener()
        } else {
            binding.editText.isFocusable = false
            binding.editText.isFocusableInTouchMode = false
            // With the focus listener removed, the background no longer switches to the focused
            // look.
            binding.editText.onFocusChangeListener = null
            binding.wrapper.isClickable = false
            binding.wrapper.setOnClickListener(null)
        }
    }

    private fun addFocusListener() {
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) isInvalid = false
            chooseBackground()
            binding.wrapper.isSelected = hasFocus
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
    }

    private fun isViewInDrawableState(view: View, stateAttr: Int): Boolean {
        val drawableState = view.drawableState
        for (i in drawableState) {
            if (i == stateAttr) {
                return true
            }
        }
        return false
    }

    fun setFilter(filter: Array<InputFilter>) {
        binding.editText.filters = filter
    }

    fun setKeyListener(keyListener: KeyListener){
        binding.editText.keyListener = keyListener
    }

    enum class RightIconType(startPaddingDp: Int, endPaddingDp: Int) {
        SMALL(START_SMALL_PADDING, END_SMALL_PADDING),
        LARGE(START_LARGE_PADDING, END_LARGE_PADDING);

        /**
         * Dp values are converted to pixels once, when the enum is initialised. SMALL uses 12 and
         * 16 dp, LARGE uses 0 and 8 dp.
         */
        internal val startPadding = ViewUtils.dpToPx(startPaddingDp)
        internal val endPadding = ViewUtils.dpToPx(endPaddingDp)
    }

    init {
        setFocusable(true)
        orientation = VERTICAL

        // The typed array is read fully and recycled at the end of this block; no attribute may be
        // read after recycle.
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.ErrorEditTextLayout, defStyleAttr, 0)
        invalidBg = ContextCompat.getDrawable(
            context,
            array.getResourceId(R.styleable.ErrorEditTextLayout_invalidBg, DEFAULT_BACKGROUND_ERROR)
        )
        normalBg = ContextCompat.getDrawable(
            context,
            array.getResourceId(R.styleable.ErrorEditTextLayout_normalBg, DEFAULT_BACKGROUND)
        )
        focusedBg = ContextCompat.getDrawable(
            context,
            array.getResourceId(R.styleable.ErrorEditTextLayout_focusedBg, DEFAULT_BACKGROUND_FOCUS)
        )
        errorHintTextColor = array.getColor(R.styleable.ErrorEditTextLayout_errorHintTextColor, 0)
        errorIcon = array.getCompatDrawable(context, R.styleable.ErrorEditTextLayout_errorIcon)
        rightIcon = array.getCompatDrawable(context, R.styleable.ErrorEditTextLayout_rightIcon)
        setHint(array.getString(R.styleable.ErrorEditTextLayout_android_hint))
        setDigits(array.getString(R.styleable.ErrorEditTextLayout_digits))
        // The text appearance is applied before the hint colour is read below, so the captured
        // colour comes from the style.
        if (array.hasValue(R.styleable.ErrorEditTextLayout_editTextStyle)) {
            TextViewCompat.setTextAppearance(
                binding.editText,
                array.getResourceId(R.styleable.ErrorEditTextLayout_editTextStyle, 0)
            )
        }
        hintTextColor = binding.editText.currentHintTextColor
        // Tapping the field clears the error through setInvalidInternal directly, so the listener
        // fires even when the field is already valid.
        binding.editText.setOnClickListener {
            setInvalidInternal(false)
        }



        // A value of 0, the default, or a negative value adds no length filter.
        val maxLength = array.getInteger(R.styleable.ErrorEditTextLayout_maxLength, 0)
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        binding.editText.isEnabled = array.getBoolean(R.styleable.ErrorEditTextLayout_enabled, true)
        // Runs after setMaxLength and setDigits, so when editable is false it drops the
        // DigitsKeyListener set by setDigits; the length filter stays in place.
        setEditable(array.getBoolean(R.styleable.ErrorEditTextLayout_editable, true))
        array.recycle()

        if (isInEditMode) {
        }
        // Applies the attribute-given right icon and padding and hides the error label. The
        // listener is still null at this point, so nothing is notified.
        setInvalidInternal(false)
        chooseBackground()
        binding.wrapper.setOnClickListener { onWrapperClick() }

        addFocusListener()

        // Every text change reported here clears the error first, then passes the same arguments
        // on to the external listener.
        binding.editText.onTextChanged { text: CharSequence, start: Int, before: Int, count: Int ->
            isInvalid = false
            onTextChangedListener?.invoke(text, start, before, count)
        }

        // Returns false so the default IME action still runs after the keyboard is hidden. The
        // public setOnEditorActionListener replaces this handler.
        binding.editText.setOnEditorActionListener { v, _, _ ->
            v?.let { ViewUtils.hideKeyboard(context, it) }
            false
        }
    }

    companion object {
        /**
         * Fallback drawables used when the matching background attribute is absent. The padding
         * constants below are in dp.
         */
        private val DEFAULT_BACKGROUND = R.drawable.bg_edit_text
        private val DEFAULT_BACKGROUND_ERROR = R.drawable.bg_edit_text_error
        private val DEFAULT_BACKGROUND_FOCUS = R.drawable.bg_edit_bordered_focused
        private const val START_SMALL_PADDING = 12
        private const val END_SMALL_PADDING = 16
        private const val START_LARGE_PADDING = 0
        private const val END_LARGE_PADDING = 8
    }
}

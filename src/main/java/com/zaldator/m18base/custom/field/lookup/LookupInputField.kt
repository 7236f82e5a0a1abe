/*
 * Builds a lookup input from a label, a required marker, an editable text box, and clear and arrow
 * icons, inflated from a vertical or a horizontal layout. It also adds a vertical result container
 * that starts hidden. Each constructor first reads XML attributes into lookupConfig, because the
 * orientation there picks the layout. It then inflates the views and applies label and content
 * styling. Setting fieldRight updates the view's visibility, the arrow's enabled state, the
 * background, editability and masking. updateContent stores a code and a description and shows one
 * of them depending on focus, and an arrow click passes fieldName to onLookupListener.
 */
package com.zaldator.m18base.custom.field.lookup

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zaldator.m18base.R
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper
import com.zaldator.m18base.custom.view.NestedScrollTextView
import com.zaldator.m18base.custom.view.TintImageView
import com.zaldator.m18base.model.FieldRight
import com.zaldator.m18base.model.LookupSearch
import com.zaldator.m18mobile.ConstraintConnector
import com.zaldator.m18mobile.ContextColorHelper
import com.zaldator.m18mobile.FieldHelper
import com.zaldator.m18mobile.LookupConfig
import com.zaldator.m18mobile.TextMasker
import com.zaldator.m18mobile.ViewColorHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class LookupInputField: ConstraintLayout {
    /**
     * readStyleAttrs fills this before the layout is inflated, and its lookupEnabled flag also
     * feeds isEditable.
     */
    var lookupConfig: LookupConfig = LookupConfig()
    var fieldName: String? = null
    var result: LookupSearch? = null
    /**
     * Search supplied by the caller: it takes the typed key, this field's name and a page number,
     * and returns the matching entries as an Observable.
     */
    var searchHttp: ((key: String?, fieldName: String?, page: Int) -> Observable<List<LookupSearch>>)? = null
    var httpDisposable: Disposable? = null
    var textWatcherDisposable: Disposable? = null
    var pageNumber = 0
    lateinit var fieldLayout: ConstraintLayout
    lateinit var resultLayout: LinearLayout

    var onLookupListener: ((fieldName: String?) -> Unit)? = null
    var lookupSelectCallback: ((fieldName: String, result: LookupSearch) -> Unit)? = null
    var httpErrorHandler: ((errorMsg: String) -> Unit)? = null

    private var label: String = ""

    /**
     * These hold the last values passed to updateContent, with null stored as an empty string. The
     * fieldRight setter re-renders the text from them.
     */
    var code: String? = null
    var desc: String? = null

    var contentFocused: Boolean = false

    lateinit var labelView: NestedScrollTextView
    lateinit var requiredView: AppCompatImageView
    lateinit var contentView: AppCompatEditText
    lateinit var clearView: AppCompatImageView
    lateinit var arrowView: TintImageView

    var editorEnable: Boolean = true
        set(value) {
            // This sets the text box's enabled state from this flag alone. A later fieldRight
            // assignment recomputes that state from isEditable.
            field = value
            contentView.isEnabled = value
        }

    val isEditable: Boolean
        get() = editorEnable && lookupConfig.lookupEnabled && fieldRight == FieldRight.NORMAL

    var fieldRight: FieldRight = FieldRight.NORMAL
        set(value) {
            field = value
            // NORMAL, CENSORED and READ_ONLY keep the view visible and differ only in arrow
            // enablement and background. HIDDEN removes it from layout and leaves the arrow and
            // background as they were.
            this.visibility = when (value) {
                FieldRight.NORMAL -> {
                    arrowView.isEnabled = true
                    this.setBackgroundColor(ContextColorHelper.getColor(context, R.color.white))
                    View.VISIBLE
                }
                FieldRight.CENSORED,
                FieldRight.READ_ONLY -> {
                    arrowView.isEnabled = false
                    this.setBackgroundColor(ContextColorHelper.getColor(context, R.color.gray_300))
                    View.VISIBLE
                }
                FieldRight.HIDDEN -> View.GONE
            }
            contentView.isEnabled = this.isEditable
            // Re-rendering here is what applies or removes the mask when the right changes to or
            // from CENSORED.
            updateContent(code, desc)
        }

    /**
     * readStyleAttrs must run before initViews because the orientation it reads selects the
     * layout. bindAttrHelpers must run after, since it needs the lateinit labelView and
     * contentView assigned. This constructor has no attrs, so lookupConfig keeps its defaults.
     */
    constructor(context: Context) : super(context) {
        readStyleAttrs(context)
        initViews(context)
        bindAttrHelpers(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readStyleAttrs(context, attrs)
        initViews(context)
        bindAttrHelpers(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readStyleAttrs(context, attrs)
        initViews(context)
        bindAttrHelpers(context, attrs)
    }

    private fun bindAttrHelpers(context: Context, attrs: AttributeSet? = null) {
        val labelAttrHelper = LabelAttrHelper(context, attrs)
        val contentAttrHelper = ContentAttrHelper(context, attrs)
        labelAttrHelper.applyTo(labelView)
        contentAttrHelper.applyTo(contentView)
    }

    @SuppressLint("CustomViewStyleable")
    private fun readStyleAttrs(context: Context?, attrs: AttributeSet? = null) {
        // Without both a context and attributes, nothing is read and every config value stays at
        // its default.
        if(context != null && attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.m18base_lookup_input_field).also {
                // Each value is overwritten only when the XML sets it, so the getter fallbacks are
                // not reached. With autoLookup unset, lookupConfig.autoLookup stays at its default
                // rather than becoming false.
                if (it.hasValue(R.styleable.m18base_lookup_input_field_autoLookup))
                    lookupConfig.autoLookup = it.getBoolean(R.styleable.m18base_lookup_input_field_autoLookup, false)
                if (it.hasValue(R.styleable.m18base_lookup_input_field_resultsMaxHeight))
                    lookupConfig.resultsMaxHeight = it.getDimensionPixelSize(R.styleable.m18base_lookup_input_field_resultsMaxHeight, -1)
                if (it.hasValue(R.styleable.m18base_lookup_input_field_showSum))
                    lookupConfig.showSum = it.getBoolean(R.styleable.m18base_lookup_input_field_showSum, false)
                if (it.hasValue(R.styleable.m18base_lookup_input_field_resultLayout))
                    lookupConfig.resultLayout = it.getResourceId(R.styleable.m18base_lookup_input_field_resultLayout, R.layout.m18base_adapter_textview)
                if (it.hasValue(R.styleable.m18base_lookup_input_field_orientation))
                    lookupConfig.orientation = it.getInt(R.styleable.m18base_lookup_input_field_orientation, 0)
                // The typed array is recycled once all values are copied out; nothing reads it
                // afterwards.
                it.recycle()
            }
        }
    }

    fun setHint(@StringRes hint: Int) {
        contentView.setHint(hint)
    }

    fun setHint(hint: String?) {
        contentView.hint = hint?: ""
    }

    fun setLabel(label: String?) {
        this.label = label?: ""
        labelView.text = this.label
    }

    fun setLabel(@StringRes label: Int) {
        // The resolved string is stored so that label matches the text the resource id puts on
        // screen.
        this.label = context.getString(label)
        labelView.setText(label)
    }

    fun setLookupEnable(enable: Boolean) {
        // This touches only the arrow icon. lookupConfig.lookupEnabled, and therefore isEditable,
        // is unchanged.
        arrowView.isEnabled = enable
    }

    fun setLookupVisibility(arrow: Boolean) {
        arrowView.visibility = if(arrow)View.VISIBLE else View.GONE
    }

    fun setRequired(require: Boolean) {
        requiredView.visibility = if(require)View.VISIBLE else View.GONE
    }

    private fun initViews(context: Context?) {
        if (context == null) return
        // Only an explicit horizontal orientation picks the horizontal layout; unset falls back to vertical
        val layoutId: Int = if (lookupConfig.orientation != LinearLayout.HORIZONTAL) {
            R.layout.m18base_view_lookup_input_field
        }
        else {
            R.layout.m18base_view_lookup_input_field_horizontal
        }

        // The layout is inflated without attaching, so its root can get a fixed id before addView.
        // The ConstraintSet below refers to both children by id.
        LayoutInflater.from(context).inflate(layoutId, this, false).also {
            it.id = R.id.layout_field
            labelView = it.findViewById(R.id.tv_label)
            requiredView = it.findViewById(R.id.iv_require)
            contentView = it.findViewById(R.id.tv_content)
            clearView = it.findViewById(R.id.iv_clear)
            arrowView = it.findViewById(R.id.iv_arrow)

            fieldLayout = it as ConstraintLayout
        }

        // The results container is created in code rather than inflated, so its id and vertical
        // orientation are set here.
        LinearLayout(context).also {
            it.id = R.id.layout_result
            it.orientation = LinearLayout.VERTICAL
            it.setBackgroundColor(ViewColorHelper.getColor(it, R.color.gray_100))
            resultLayout = it
        }

        addView(fieldLayout)
        addView(resultLayout)
        // The set is cloned after both children are added so it knows their ids. A width of 0
        // means each child stretches between its start and end connections.
        ConstraintSet().apply {
            clone(this@LookupInputField)
            constrainWidth(fieldLayout.id, 0)
            constrainHeight(fieldLayout.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            ConstraintConnector.connectParentStart(this, fieldLayout.id, 0)
            ConstraintConnector.connectParentEnd(this, fieldLayout.id, 0)
            ConstraintConnector.connectParentTop(this, fieldLayout.id, 0)
            ConstraintConnector.connectParentBottom(this, fieldLayout.id, 0)
            constrainWidth(resultLayout.id, 0)
            constrainHeight(resultLayout.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            ConstraintConnector.connectStartTo(this, resultLayout.id, fieldLayout.id)
            ConstraintConnector.connectParentTop(this, resultLayout.id, 0)
            ConstraintConnector.connectParentBottom(this, resultLayout.id, 0)
            applyTo(this@LookupInputField)
        }
        // The results container starts hidden and takes no space until made visible.
        resultLayout.visibility = View.GONE

        // Clearing empties only the text box. code and desc keep their stored values.
        clearView.setOnClickListener { contentView.setText("") }
        // fieldName may still be null here if no caller has set it.
        arrowView.setOnClickListener { onLookupListener?.invoke(fieldName) }
        FieldHelper.initFieldState(this)
    }

    fun updateContent(code: String?, desc: String?) {
        // Null arguments are stored as empty strings, so a later fieldRight change re-renders with
        // "" rather than null.
        this.code = code?: ""
        this.desc = desc?: ""
        // The code is shown while the field is being edited, the description otherwise
        val content = if (this.contentView.hasFocus()) code
            else desc
        // For code "A01", desc "Alpha" and no focus, a NORMAL field shows "Alpha", while a
        // CENSORED one shows TextMasker.mask("Alpha").
        contentView.setText(if(fieldRight == FieldRight.CENSORED) TextMasker.mask(content) else content)
        // Scrolling back to the origin keeps the start of a long replaced value in view.
        contentView.scrollTo(0, 0)
    }

}

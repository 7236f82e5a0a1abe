/*
 * Tests LookupInputField inside a plain AppCompatActivity, once built from XML attributes and once
 * from code. The first test covers label, hint, orientation, auto lookup, the required marker, the
 * clear button and the arrow's lookup callback. The second walks the field through each FieldRight
 * and back to NORMAL. params() and background() read a view's constraint layout params and its
 * solid background colour.
 */
package com.zaldator.m18base.custom.field.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zaldator.m18base.R;
import com.zaldator.m18base.model.FieldRight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class LookupInputFieldTest {
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * The cast holds only for views that sit directly inside a ConstraintLayout.
     */
    private static ConstraintLayout.LayoutParams params(View view) {
        return (ConstraintLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * The cast assumes a ColorDrawable background; any other drawable throws ClassCastException.
     */
    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void fieldFromXmlAndFromCode() {
        // The attribute values are plain strings that Robolectric resolves to text, enum and
        // boolean values.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Customer")
                .addAttribute(android.R.attr.hint, "Code")
                .addAttribute(R.attr.orientation, "horizontal")
                .addAttribute(R.attr.autoLookup, "true")
                .build();
        LookupInputField xml = new LookupInputField(activity, attrs);
        assertEquals("Customer", xml.getLabelView().getText().toString());
        assertEquals("Code", xml.getContentView().getHint().toString());
        // Horizontal orientation puts the content to the end of the required marker, on the same
        // row as the label.
        assertEquals(R.id.iv_require, params(xml.getContentView()).startToEnd);
        assertTrue(xml.getLookupConfig().autoLookup);
        // The required marker stays hidden until setRequired(true) is called.
        assertEquals(View.GONE, xml.getRequiredView().getVisibility());

        LookupInputField code = new LookupInputField(activity);
        // Without an orientation attribute, the content sits below the label.
        assertEquals(R.id.tv_label, params(code.getContentView()).topToBottom);
        // The height spec 0 means mode UNSPECIFIED with size 0, so the field measures to whatever
        // height it needs.
        code.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        code.layout(0, 0, 480, code.getMeasuredHeight());
        // The inner field layout fills the full 480 px width.
        assertEquals(480, code.getFieldLayout().getWidth());
        code.setLabel("Supplier");
        code.setHint("Name");
        code.setRequired(true);
        assertEquals("Supplier", code.getLabelView().getText().toString());
        assertEquals("Name", code.getContentView().getHint().toString());
        assertEquals(View.VISIBLE, code.getRequiredView().getVisibility());

        code.getContentView().setText("abc");
        // The clear button empties the content text.
        code.getClearView().performClick();
        assertEquals("", code.getContentView().getText().toString());

        String[] looked = new String[1];
        code.setFieldName("supplier");
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        code.setOnLookupListener(name -> {
            looked[0] = name;
            return Unit.INSTANCE;
        });
        // Clicking the arrow passes the field name set above to the listener.
        code.getArrowView().performClick();
        assertEquals("supplier", looked[0]);
    }

    @Test
    public void fieldRights() {
        LookupInputField field = new LookupInputField(activity);
        int white = ContextCompat.getColor(activity, R.color.white);
        int grey = ContextCompat.getColor(activity, R.color.gray_300);
        assertEquals(white, background(field));
        // The description is set before any rights change, so the test can check that it survives
        // them.
        field.setDesc("Acme");

        // READ_ONLY greys the background and disables both content and arrow, but still shows the
        // description.
        field.setFieldRight(FieldRight.READ_ONLY);
        assertEquals(grey, background(field));
        assertFalse(field.getContentView().isEnabled());
        assertFalse(field.getArrowView().isEnabled());
        assertEquals("Acme", field.getContentView().getText().toString());

        // CENSORED masks the text with four asterisks and keeps the content disabled.
        field.setFieldRight(FieldRight.CENSORED);
        assertEquals("****", field.getContentView().getText().toString());
        assertFalse(field.getContentView().isEnabled());

        // HIDDEN removes the whole field from layout.
        field.setFieldRight(FieldRight.HIDDEN);
        assertEquals(View.GONE, field.getVisibility());

        // NORMAL undoes every earlier right, and the description replaces the mask again.
        field.setFieldRight(FieldRight.NORMAL);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(white, background(field));
        assertTrue(field.getContentView().isEnabled());
        assertTrue(field.getArrowView().isEnabled());
        assertEquals("Acme", field.getContentView().getText().toString());
    }
}

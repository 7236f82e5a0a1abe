/*
 * Tests assorted helpers against real Android types under Robolectric: an immutable tree keyed by
 * long, RSA encryption in blocks, date range formatting, the item touch UI util, an animator delay
 * helper, a column-caching cursor, precondition checks and a checker for RecyclerView child
 * layout. Each test builds its inputs, calls the helper and compares with values worked out by
 * hand. depth(), utc() and layout() support the tree, date and list tests.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    @Test
    public void treeKeepsEveryKeyThroughRebalancing() {
        // EMPTY is a raw shared node, cast here to the String value type.
        ImmutableTreeNode<String> tree = (ImmutableTreeNode) ImmutableTreeNode.EMPTY;
        // Keys 0, 3, up to 597 arrive in ascending order, which would leave an unbalanced tree 200
        // levels deep.
        for (long key = 0; key < 200; key++) {
            tree = tree.put(key * 3, "v" + key);
        }
        // Kept to show that put returns a new tree and leaves this one unchanged.
        ImmutableTreeNode<String> before = tree;
        tree = tree.put(-7, "neg");
        // 200 inserted keys plus the new -7 give 201.
        assertEquals(201, tree.size);
        assertNull(before.get(-7));
        for (long key = 0; key < 200; key++) {
            assertEquals("v" + key, tree.get(key * 3));
            assertNull(tree.get(key * 3 + 1));
        }
        assertEquals("neg", tree.get(-7));
        // A perfectly balanced tree of 201 nodes is 8 levels deep, since 2^8 is 256; the bound of
        // 20 leaves room for the tree's balance slack.
        assertTrue("rebalanced", depth(tree) <= 20);
        String same = tree.get(30);
        // Putting the value a key already holds must return the same tree instance.
        assertSame(tree, tree.put(30, same));
    }

    private static int depth(ImmutableTreeNode<?> node) {
        // Empty nodes have size 0 and add no depth; every other node adds one level to its deeper
        // child.
        return node.size == 0 ? 0 : 1 + Math.max(depth(node.left), depth(node.right));
    }

    @Test
    public void rsaEncryptsInBlocksThatTheKeyOwnerDecrypts() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With a 2048-bit key each block is 256 bytes, and PKCS#1 padding allows at most 245 input
        // bytes per block.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64Utils.encode(pair.getPublic().getEncoded());
        StringBuilder text = new StringBuilder();
        // Each of the two characters takes 3 bytes in UTF-8, so the text is 60 × 6 plus 10
        // one-digit and 50 two-digit numbers, 470 bytes in all, which needs two blocks.
        for (int i = 0; i < 60; i++) text.append("價格").append(i);
        String encrypted = RsaUtils.encryptWithKey(key, text.toString());
        byte[] bytes = Base64Utils.decode(encrypted);
        // Two blocks of 256 bytes.
        assertEquals(2 * 256, bytes.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Each block is decrypted on its own, and the outputs are joined in order.
        for (int offset = 0; offset < bytes.length; offset += 256) {
            out.write(cipher.doFinal(bytes, offset, 256));
        }
        assertEquals(text.toString(), out.toString("UTF-8"));
        // With an empty key, the text comes back unencrypted.
        assertEquals("plain", RsaUtils.encryptWithKey("", "plain"));
    }

    @Test
    public void dateRangesFollowTheYearRules() {
        // A US locale fixes the English month names in the expected strings.
        Locale.setDefault(Locale.US);
        int year = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR);
        // Both dates fall in the current year, so neither string shows a year.
        Pair<String, String> thisYear = DateFormatter.formatDateRange(utc(year, 0, 5), utc(year, 1, 6));
        assertEquals("Jan 5", thisYear.first);
        assertEquals("Feb 6", thisYear.second);
        // In a past year, only the end of the range shows the year.
        Pair<String, String> pastYear = DateFormatter.formatDateRange(utc(2020, 0, 5), utc(2020, 1, 6));
        assertEquals("Jan 5", pastYear.first);
        assertEquals("Feb 6, 2020", pastYear.second);
        // A range across two years shows the year on both ends.
        Pair<String, String> acrossYears = DateFormatter.formatDateRange(utc(2019, 11, 30), utc(2020, 0, 2));
        assertEquals("Dec 30, 2019", acrossYears.first);
        assertEquals("Jan 2, 2020", acrossYears.second);
        // A missing start gives a null first string, and the end is still formatted.
        Pair<String, String> open = DateFormatter.formatDateRange(null, utc(2020, 0, 2));
        assertNull(open.first);
        assertEquals("Jan 2, 2020", open.second);
    }

    private static long utc(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        // Noon keeps the date unchanged in any zone within 12 hours of UTC.
        calendar.set(year, month, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void itemTouchUtilRaisesTheActiveItemAndRestoresIt() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        View other = new View(list.getContext());
        View active = new View(list.getContext());
        // The expected raised elevation of 5 is one above the highest other child, 4.
        other.setElevation(4f);
        active.setElevation(2f);
        list.addView(other);
        list.addView(active);
        // The canvas is null, the offsets are 10 and 20, the action state is 0, and the item
        // counts as active.
        DefaultItemTouchUiUtil.INSTANCE.onDraw(null, list, active, 10f, 20f, 0, true);
        assertEquals(5f, active.getElevation(), 0f);
        assertEquals(10f, active.getTranslationX(), 0f);
        // A second draw while still active keeps the elevation at 5 instead of raising it again.
        DefaultItemTouchUiUtil.INSTANCE.onDraw(null, list, active, 11f, 21f, 0, true);
        assertEquals(5f, active.getElevation(), 0f);
        // clearView restores the saved elevation of 2 and zeroes the translation.
        DefaultItemTouchUiUtil.INSTANCE.clearView(active);
        assertEquals(2f, active.getElevation(), 0f);
        assertEquals(0f, active.getTranslationY(), 0f);
    }

    @Test
    public void placeholderSpansTheLongestChild() {
        List<Animator> animators = new ArrayList<>();
        // This one ends at 300 ms, after a 100 ms delay plus 200 ms of running, while the other
        // ends at 250 ms.
        ValueAnimator late = ValueAnimator.ofInt(0, 1);
        late.setStartDelay(100);
        late.setDuration(200);
        ValueAnimator long_ = ValueAnimator.ofInt(0, 1);
        long_.setDuration(250);
        animators.add(late);
        animators.add(long_);
        // The helper adds one animator to the list, hence the count of 3.
        AnimatorUtils.playTogetherWithDelay(new AnimatorSet(), animators);
        assertEquals(3, animators.size());
        // The added animator goes first and lasts 300 ms, matching the latest end among the
        // children.
        assertEquals(300, animators.get(0).getDuration());
    }

    @Test
    public void cursorCachesKnownColumnsAndReadsNulls() {
        MatrixCursor matrix = new MatrixCursor(new String[] {"id", "name"});
        matrix.addRow(new Object[] {7L, null});
        ColumnCachingCursor cursor = new ColumnCachingCursor(matrix) { };
        cursor.moveToFirst();
        // id is a long column, so the long getter boxes 7.
        assertEquals(Long.valueOf(7), cursor.getLongOrNull("id"));
        assertNull(cursor.getStringOrNull("name"));
        // The index of name is 1 and stays cached after the read.
        assertEquals(Integer.valueOf(1), cursor.columnIndexCache.get("name"));
        try {
            cursor.getStringOrNull("missing");
            fail();
        } catch (IllegalArgumentException expected) {
            // A column that is not found throws and is not cached.
            assertFalse(cursor.columnIndexCache.containsKey("missing"));
        }
    }

    @Test
    public void preconditionsRejectBadValues() {
        assertEquals(0, Preconditions.checkNonNegative(0));
        try {
            Preconditions.checkNonNegative(-1);
            fail();
        } catch (IllegalArgumentException expected) { }
        try {
            // The message is null.
            Preconditions.checkArgument(false, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // A null message comes out as the text "null".
            assertEquals("null", expected.getMessage());
        }
        try {
            Preconditions.requireNonNullWithMessage(null, "gone");
            fail();
        } catch (NullPointerException expected) {
            assertEquals("gone", expected.getMessage());
        }
        assertEquals("x", Preconditions.requireNonNull("x"));
    }

    @Test
    public void childLayoutCheckerSeesGapsInARealList() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager manager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(manager);
        // Three rows of 40 px take 120 px of the 400 px list, so every row is laid out.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        FrameLayout parent = new FrameLayout(list.getContext());
        // The list gets an exact 100 by 400 px size inside its parent.
        parent.addView(list, new FrameLayout.LayoutParams(100, 400));
        layout(parent);
        ChildLayoutChecker checker = new ChildLayoutChecker(manager);
        assertEquals(3, manager.getChildCount());
        // Each row starts exactly where the one before it ends.
        assertTrue(checker.isContiguous());
        assertFalse(checker.isScrollingUnsafe());

        // A bottom offset of 10 px puts a gap below each row, which breaks contiguity without
        // making scrolling unsafe.
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 10);
            }
        });
        layout(parent);
        // Rows now sit at 0, 50 and 100, with 10 px gaps between them.
        assertFalse(checker.isContiguous());
        assertFalse(checker.isScrollingUnsafe());
    }

    /**
     * A RecyclerView creates its children only when it is measured and laid out, so both tests
     * call this before checking.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 400);
    }
}

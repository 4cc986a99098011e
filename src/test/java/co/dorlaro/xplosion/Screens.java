package co.dorlaro.xplosion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;

/**
 * Reads screens as a user sees them, and records sessions at a chosen time.
 */
final class Screens {

    private Screens() {
    }

    /** Lays the list out on a 480x800 screen, as a frame does, and returns its rows. */
    static List<View> rows(RecyclerView list) {
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Each laid-out row as the texts of the given views, joined by " ". */
    static List<String> texts(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, ids));
        }
        return texts;
    }

    static String text(View parent, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) parent.findViewById(id)).getText());
        }
        return text.toString();
    }

    /** Waits for the screen to show the expected value; on time-out, fails showing what it shows. */
    static <T> void awaitEquals(T expected, Supplier<T> actual) {
        try {
            TestBackend.waitUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
            throw e;
        }
    }

    /** Clears the static fields, as a new process starts without them. */
    static void inANewProcess(Class<?> type, String... staticFields) throws ReflectiveOperationException {
        for (String name : staticFields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Records a session stamped at the given time by the backend stand-in. */
    static String sessionAt(ZonedDateTime when, String playerId, boolean successful, double[]... values) {
        TestBackend.start().setClock(Clock.fixed(when.toInstant(), when.getZone()));
        try {
            return TestData.addSession(RuntimeEnvironment.getApplication(), playerId, successful, values).getId();
        } finally {
            TestBackend.start().setClock(Clock.systemDefaultZone());
        }
    }
}

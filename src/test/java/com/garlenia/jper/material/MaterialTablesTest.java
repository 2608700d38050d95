/*
 * Checks the fixed tables behind graphs and music. GraphId must sort ids into families, each with
 * an index. GraphFactory must give a distinct picture for each weekday and each template.
 * MusicFactory must map each track to a raw resource URI that opens with content. family joins
 * every family check that matches, so an id claimed by two families, or by none, shows up as a
 * wrong or empty string.
 */
package com.garlenia.jper.material;

import android.content.ContentResolver;
import android.net.Uri;

import com.garlenia.jper.material.graph.GraphFactory;
import com.garlenia.jper.material.graph.GraphId;
import com.garlenia.jper.material.music.MusicFactory;
import com.garlenia.jper.material.music.MusicIndex;
import com.garlenia.opengl.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialTablesTest {

    /** The family a stat line files the id under (as MergeAndShareActivity.addFilters asks) and its index. */
    private static String family(int id) {
        // Each matching predicate adds its part, so an id that matches none yields the empty
        // string, as GRAPH_ID_ADD_PICTURE is expected to.
        String f = (GraphId.isFGraph(id) ? "f" + GraphId.getFGraphIndex(id) : "")
                + (GraphId.isPGraph(id) ? "p" + GraphId.getPGraphIndex(id) : "")
                + (GraphId.isGGraph(id) ? "g" + GraphId.getGGraphIndex(id) : "")
                + (GraphId.isOnlineGraph(id) ? "online" : "");
        return f;
    }

    @Test
    public void everyGraphOfTheDecorateScreenHasOneFamilyAndAnIndex() {
        // The expected strings are zero-padded, so id 3 must give the text f03, not f3.
        for (int id = 1; id <= 10; id++) assertEquals(String.format(Locale.US, "f%02d", id), family(id));
        for (int id = 101; id <= 104; id++) assertEquals(String.format(Locale.US, "p%02d", id - 100), family(id));
        // G ids are offset by 196: id 201 expects g05 and id 215 expects g19.
        for (int id = 201; id <= 215; id++) assertEquals(String.format(Locale.US, "g%02d", id - 196), family(id));
        // GRAPH_ID_PICTURE falls in the p family, with the index text 10000.
        assertEquals("p10000", family(GraphId.GRAPH_ID_PICTURE));
        assertEquals("online", family(GraphId.GRAPH_ID_ONLINE));
        assertEquals("", family(GraphId.GRAPH_ID_ADD_PICTURE));
    }

    @Test
    public void graphPicturesDifferPerWeekdayAndPerTemplate() {
        for (ScreenType type : ScreenType.values()) {
            Set<Integer> days = new HashSet<>();
            // Days 1 to 7 go into a set, so any repeated resource id would shrink it below 7.
            for (int day = 1; day <= 7; day++) days.add(GraphFactory.parseDateResId(type, day));
            if (type == ScreenType.SCREEN_TYPE_NONE) {
                // For SCREEN_TYPE_NONE every day yields -1, leaving a one-element set.
                assertEquals("[-1]", days.toString());
            } else {
                assertEquals(type.name(), 7, days.size());
                // Day 0 must give the same picture as day 1.
                assertEquals(GraphFactory.parseDateResId(type, 1), GraphFactory.parseDateResId(type, 0));
            }
        }
        Set<Integer> templates = new HashSet<>();
        // Walks GRAPH_ID_G01 to GRAPH_ID_G14 inclusive and expects 14 distinct template resources.
        for (int id = GraphId.GRAPH_ID_G01; id <= GraphId.GRAPH_ID_G14; id++) templates.add(GraphFactory.getGGraphResId(id));
        assertEquals(14, templates.size());
    }

    @Test
    public void eachTrackOpensFromItsRawResource() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (MusicIndex index : MusicIndex.values()) {
            String path = MusicFactory.getMusicPath(index);
            // NONE has no track: its path is empty and its raw id is -1, and it is skipped before
            // any open.
            if (index == MusicIndex.NONE) {
                assertEquals("", path);
                assertEquals(-1, MusicFactory.getMusicRawId(index));
                continue;
            }
            // Each path is the android.resource URI built from the package name and the raw id,
            // and opening it must give at least one byte.
            assertEquals("android.resource://com.garlenia.jper/" + MusicFactory.getMusicRawId(index), path);
            try (InputStream in = resolver.openInputStream(Uri.parse(path))) {
                assertTrue(index.name(), in.read() != -1);
            }
        }
    }
}

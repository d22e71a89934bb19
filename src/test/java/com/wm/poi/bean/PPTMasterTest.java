/*
 * Opens the fill templates from the app's assets through PPTMaster, sorts them with handingSlide,
 * and checks the four slide lists by capacity. It then checks how getMatchingSlideWithRandom picks
 * a slide for a wanted capacity: an exact match, the largest when the count is over all, the
 * smallest when it is under all, and null for an empty list. Each test closes the master it
 * opened.
 */
package com.wm.poi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import parser.TemplateLoader;

/**
 * The fill templates the app ships, read from its assets: their slides sorted by placeholder, and chosen by capacity.
 */
@RunWith(RobolectricTestRunner.class)
public class PPTMasterTest {

    @Test
    public void slidesAreSortedByPlaceholders() throws Exception {
        // 简约蓝 holds its placeholders in plain text boxes, 商务橙 its subtitles in group shapes
        for (String name : new String[]{"简约蓝", "商务橙"}) {
            PPTMaster master = open(name);
            master.handingSlide();

            // The lists hold capacities in order, so both the values and the sorting are checked.
            assertEquals(name, List.of(1, 2), capacities(master.getThemeSlides()));
            assertEquals(name, List.of(2, 3, 4, 5, 6), capacities(master.getCatalogSlides()));
            assertEquals(name, List.of(1), capacities(master.getChapterSlides()));
            assertEquals(name, List.of(1, 2, 3, 4, 5, 6), capacities(master.getPageSlides()));
            // The four lists add up to the template's slide count, so no slide falls outside them.
            assertEquals(name, 2 + 5 + 1 + 6, master.getPpt().getSlides().size());
            master.close();
        }
    }

    @Test
    public void slideIsChosenByCapacity() throws Exception {
        PPTMaster master = open("简约蓝");
        master.handingSlide();
        List<PPTMaster.PPTSlide> catalogs = master.getCatalogSlides();

        // A catalog of exactly capacity 4 exists, so the exact match is chosen.
        assertEquals(4, master.getMatchingSlideWithRandom(catalogs, 4).capacity);
        // more chapters than any catalog holds: the largest catalog
        assertEquals(6, master.getMatchingSlideWithRandom(catalogs, 9).capacity);
        // fewer than any holds: the smallest
        assertEquals(2, master.getMatchingSlideWithRandom(catalogs, 1).capacity);
        PPTMaster.PPTSlide cover = master.getMatchingSlideWithRandom(master.getThemeSlides(), 2);
        assertEquals(PPTMaster.PPTSlide.PPTSlideType.Theme, cover.type);
        // The capacity-2 theme slide sits at index 1 of the deck.
        assertEquals(1, cover.indexInPPT);
        // With no slides to choose from the result is null.
        assertNull(master.getMatchingSlideWithRandom(new ArrayList<>(), 1));
        master.close();
    }

    private static PPTMaster open(String name) throws Exception {
        // Template files are read from assets by name.
        InputStream in = TemplateLoader.open("template/" + name + ".pptx");
        return new PPTMaster(in, null);
    }

    /**
     * Collects capacities in list order, so the order of the slides is part of every comparison.
     */
    private static List<Integer> capacities(List<PPTMaster.PPTSlide> slides) {
        List<Integer> capacities = new ArrayList<>();
        for (PPTMaster.PPTSlide slide : slides) {
            capacities.add(slide.capacity);
        }
        return capacities;
    }
}

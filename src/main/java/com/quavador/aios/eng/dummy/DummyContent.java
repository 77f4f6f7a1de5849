package com.quavador.aios.eng.dummy;

import com.quavador.aios.eng.R;
import com.quavador.aios.eng.fragment.ItemAudioTrackPlay;
import com.quavador.aios.eng.fragment.ItemDefaultPcmRecord;
import com.quavador.aios.eng.fragment.ItemDefaultRecord;
import com.quavador.aios.eng.fragment.ItemDistinguishRecord;
import com.quavador.aios.eng.fragment.ItemScanPlay;
import com.quavador.aios.eng.fragment.ItemWakeupTestRecord;
import com.quavador.aios.eng.fragment.ItemWavRecordPcmRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static registry of the test entries in the main list, kept both in display order and by id.
 */
public class DummyContent {

    public static final List<DummyItem> ITEMS = new ArrayList<>();
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<>();

    public static final String ARG_ITEM_ID = "item_id";

    static {
        // The order here is the list order, and the first entry is the one shown at launch. Ids
        // must be unique; with a duplicate, ITEM_MAP keeps only the last entry while ITEMS keeps
        // both.
        addItem(new DummyItem(String.valueOf(1), R.string.item_distinguish_record, ItemDistinguishRecord.class));
        addItem(new DummyItem(String.valueOf(2), R.string.item_pcm_record, ItemDefaultPcmRecord.class));
        addItem(new DummyItem(String.valueOf(3), R.string.item_scan_test, ItemScanPlay.class));
        addItem(new DummyItem(String.valueOf(4), R.string.item_default_record, ItemDefaultRecord.class));
        addItem(new DummyItem(String.valueOf(5), R.string.item_audiotrack_play, ItemAudioTrackPlay.class));
        addItem(new DummyItem(String.valueOf(6), R.string.item_wakeup_test, ItemWakeupTestRecord.class));
        addItem(new DummyItem(String.valueOf(7), R.string.item_wav_rec, ItemWavRecordPcmRecord.class));

    }

    /**
     * Adds to both collections so a list position and an id lookup give the same instance.
     */
    private static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }


    public static class DummyItem {
        public final String id;
        public final int resId;
        public final Class fragmentClass;

        public final String content;
        public final String details;

        public DummyItem(String id, int resId, Class fragmentClass) {
            this.id = id;
            this.resId = resId;
            this.fragmentClass = fragmentClass;
            // Uses Class.toString, e.g. "1-class
            // com.quavador.aios.eng.fragment.ItemDistinguishRecord".
            this.content = id + "-" + fragmentClass;
            this.details = id + "-" + fragmentClass;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}

package com.quavador.integrate.contract.speech.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.NotificationInfo;
import com.quavador.integrate.contract.speech.NotificationOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The notification travels to the host as JSON whose "options" holds the options' JSON array; the
 * notification built back from it must keep every option that can be recognised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationInfoAdapterTest {

    @Test
    public void optionsSurviveTheJsonRoundTripAndOptionsWithoutPinyinAreDropped() {
        NotificationInfo info = new NotificationInfo.Builder("n1", "Fuel is low")
                .setPriority(NotificationInfo.PRIORITY_HIGH)
                .addOption("navigate", "go", "qu", 0.5f)
                .addOption("ignore", new GeneralWakeUp("later", "", "0.4", null))
                .build();
        NotificationInfoAdapter adapter = new NotificationInfoAdapter();

        NotificationInfo back = adapter.fromJson(adapter.toJsonString(info));

        assertEquals("n1", back.getId());
        assertEquals(NotificationInfo.PRIORITY_HIGH, back.getPriority());
        assertEquals(1, back.getOptions().size());
        NotificationOption option = back.getOptions().get(0);
        assertEquals("navigate", option.getSense());
        assertEquals("go", option.getKeyword());
        assertEquals("qu", option.getPinyin());
        assertEquals("0.5", option.getThreshold());
    }
}

package com.Lantalor.Lantalor_android_app;

import android.content.Context;

import com.Lantalor.Lantalor_android_app.utils.SP;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Holds the app's settings and guides, read from the shipped config at start.
 */
public class LINK {

    public static AllJsonData allJsonData;

    public static class AllJsonData {
        public boolean app_suspended;
        public String suspended_title;
        public String suspended_message;
        /** An https URL, or the package name of the app's replacement on the store. */
        public String suspended_URL;
        public boolean rate;
        public boolean rating_exit_popup;
        public boolean main_inter;
        public boolean os_inter;
        public int clicks_to_show_inter;
        public List<Guide> guides;
    }

    public static class Guide {
        private int id;
        private String title;
        private String text;
        private boolean locked;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }
    }

    /**
     * Reads the config, then applies the unlocks that Lists stored by guide id.
     */
    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("config.json"), "UTF-8")) {
            allJsonData = new Gson().fromJson(reader, AllJsonData.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read config.json", e);
        }
        SP shared = new SP(context);
        for (Guide guide : allJsonData.guides) {
            guide.setLocked(shared.getLocked(guide.getId(), guide.isLocked()));
        }
    }
}

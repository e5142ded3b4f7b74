/*
 * Immutable model of the update configuration JSON that UpdateHelper parses with Gson: one formal
 * release plus an optional list of canary releases, each giving a target version, an optional
 * minimum version, download details, dialog text and targeting rules. Field names copy the JSON
 * keys, underscores included, because Gson maps field names directly. Keys missing from the JSON
 * leave fields null, or 0 for interval.
 */
package com.branoro.update.bean;

import java.util.List;

public class UpdateCheckConfig {

    /**
     * version : 1.0.0
     * interval : 3600
     * date : 2024-11-21
     * link :
     * pkg_size : 10M
     * title :
     * whats_new :
     * min_version : 1.0.0
     * match : [{"user_mobile":["13000000000"],"phone_model":["EVA-AL00"],"os_version":["10","12"],"os_api_level":[29,31]}]
     */

    private final Release release;

    /**
     * version : 1.0.0
     * interval : 3600
     * date : 2024-11-21
     * link :
     * pkg_size : 10M
     * title :
     * whats_new :
     * min_version : 1.0.0
     * match : [{"user_mobile":["13000000000"],"phone_model":["EVA-AL00"],"os_version":["10","12"],"os_api_level":[29,31]}]
     */

    private final List<Release> canary_releases;

    /**
     * Either argument may be null; UpdateHelper.getAllConfigs skips a null release and a null or
     * empty canary list.
     */
    public UpdateCheckConfig(Release release, List<Release> canary_releases) {
        this.release = release;
        this.canary_releases = canary_releases;
    }

    public Release getRelease() {
        return release;
    }

    public List<Release> getCanary_releases() {
        return canary_releases;
    }


    /**
     * One candidate update, accepted only if its version is newer than the installed one and its
     * match rules fit the device.
     */
    public static final class Release {
        /**
         * Compared against the installed version name to decide whether this release is newer.
         */
        private final String version;
        private final int interval;
        private final String date;
        /**
         * Empty or missing means the confirm button opens the app market; otherwise it is the
         * package download URL.
         */
        private final String link;
        private final String pkg_size;
        /**
         * Compared by exact string equality with the MD5 of the downloaded file before installing.
         */
        private final String pkg_md5;
        /**
         * This and whats_new become the update dialog's title and message.
         */
        private final String title;
        private final String whats_new;
        /**
         * If set and the installed version is below it, the update dialog is forced.
         */
        private final String min_version;
        /**
         * user_mobile : ["13000000000"]
         * phone_model : ["EVA-AL00"]
         * os_version : ["10","12"]
         * os_api_level : [29,31]
         */
        private final List<Match> match;

        /**
         * Gson does not need this constructor when parsing, since the class has no no-argument
         * constructor; it serves code that builds releases directly.
         */
        public Release(String version, int interval, String date, String link, String pkg_size, String pkg_md5, String title, String whats_new, String min_version, List<Match> match) {
            this.version = version;
            this.interval = interval;
            this.date = date;
            this.link = link;
            this.pkg_size = pkg_size;
            this.pkg_md5 = pkg_md5;
            this.title = title;
            this.whats_new = whats_new;
            this.min_version = min_version;
            this.match = match;
        }

        public String getVersion() {
            return version;
        }

        public int getInterval() {
            return interval;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }

        public String getPkg_size() {
            return pkg_size;
        }

        public String getPkg_md5() {
            return pkg_md5;
        }

        public String getTitle() {
            return title;
        }

        public String getWhats_new() {
            return whats_new;
        }

        public String getMin_version() {
            return min_version;
        }

        public List<Match> getMatch() {
            return match;
        }

    }

    /**
     * One targeting rule; each null or empty array puts no limit on its field, so a rule with all
     * four empty matches every device.
     */
    public static final class Match {
        /**
         * Checked against the logged-in user's mobile number, which is empty when not logged in or
         * the lookup fails.
         */
        private final String[] user_mobile;
        private final String[] phone_model;
        private final String[] os_version;
        /**
         * Integer API levels, compared exactly with the device's SDK_INT.
         */
        private final int[] os_api_level;

        public Match(String[] user_mobile, String[] phone_model, String[] os_version, int[] os_api_level) {
            this.user_mobile = user_mobile;
            this.phone_model = phone_model;
            this.os_version = os_version;
            this.os_api_level = os_api_level;
        }

        public String[] getUser_mobile() {
            return user_mobile;
        }

        public String[] getPhone_model() {
            return phone_model;
        }

        public String[] getOs_version() {
            return os_version;
        }

        public int[] getOs_api_level() {
            return os_api_level;
        }
    }
}

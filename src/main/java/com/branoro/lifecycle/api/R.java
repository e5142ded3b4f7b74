package com.branoro.lifecycle.api;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int base_core_app_name = 0x7f11002b;
    }
}

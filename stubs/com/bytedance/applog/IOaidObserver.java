/*
 * Plain local stand-in for the ad/attribution SDK, which no package registry serves.
 * Written for this project from its callers only; it is not the vendor's code.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "Oaid{id='" + id + "'}";
        }
    }
}

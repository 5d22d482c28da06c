/*
 * Declares the analytics client that KontagentGamingLibHelper sends through, covering session
 * start and stop, revenue tracking, first-run checks and events given either as separate strings
 * or bundled in KontagentEventParameters.
 */
package net.renroria.mobile.android.apptracking;

public abstract interface KontagentInterface {
    public void trackRevenue(final int revenue);
    public void startSession(Object context, String killAgentUrl, MODE runningMode);
    public void stopSession();
    public void sendEvent(String eventType, String st1, String st2, String st3, String l, String v);
    /**
     * Of the sending methods, the helper uses only this overload, together with getSessionId.
     */
    public void sendEvent(final KontagentEventParameters eventParameters);
    public void sendEventWithData(String eventType, String st1, String st2, String st3, String l, String v, String data);
    public String getSessionId();
    public boolean isFirstRun();
    enum MODE {
        PRODUCTION, TEST
    }
    /**
     * Mutable holder with public fields that the helper fills field by field. Fields left unset
     * stay null, and the helper never sets data.
     */
    class KontagentEventParameters{
        public String n;
        public String st1;
        public String st2;
        public String st3;
        public String l;
        public String v;
        public String data;

        @Override
        public String toString() {
            // Null fields print as the text null inside quotes, so an unset field can be told from
            // an empty string in logs.
            return "KontagentEventParameters{" +
                    "n='" + n + '\'' +
                    ", st1='" + st1 + '\'' +
                    ", st2='" + st2 + '\'' +
                    ", st3='" + st3 + '\'' +
                    ", l='" + l + '\'' +
                    ", v='" + v + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
}

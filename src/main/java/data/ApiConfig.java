/*
 * Holds the remote settings in static fields shared by the whole process: a setter stores a value,
 * and the matching getter returns it until the next set, so the last call wins. Until its setter
 * runs, each String getter returns null and the two flags return false. Several getters have names
 * unlike the fields they read, so find the setter for a getter by the field it returns.
 */
package data;

/**
 * Settings that Splash applies from remote config and the screens read. The URL values are
 * prefixes: the callers append ids, pages or query parameters.
 */
public final class ApiConfig {

    /**
     * The fields are static, so one assignment is seen by every screen and lasts until the process
     * ends; nothing here resets them.
     */
    private static String links, home, blogs, redirect, allMatches, matches, session, whatsApp, liveChat;
    private static String requiredLeagues, currentLeagues, matchStat, matchEvents, matchLineUp;
    private static String timezone, topScores, facebookLink, twitterLink, key, host, newPredictions;
    private static String videoTopics, embedVideo, leagueVideo, highlightsVideo, otherPrediksi;
    private static String otherPrediksiContent;
    /**
     * toFetch feeds isBannerEnabled and localPhoneUser feeds isBannerAllowed, so setToFetch and
     * setLocalPhoneUser are the switches for banners.
     */
    private static boolean toFetch, localPhoneUser;

    private ApiConfig() {
    }

    public static void setLinks(String value) { links = value; }
    public static void setLocalPhoneUser(boolean value) { localPhoneUser = value; }
    public static void setHome(String value) { home = value; }
    public static void setBlogs(String value) { blogs = value; }
    public static void setRedirect(String value) { redirect = value; }
    public static void setAllMatches(String value) { allMatches = value; }
    public static void setMatches(String value) { matches = value; }
    public static void setToFetch(boolean value) { toFetch = value; }
    public static void setSession(String value) { session = value; }
    public static void setWhatsApp(String value) { whatsApp = value; }
    public static void setLiveChat(String value) { liveChat = value; }
    public static void setRequiredLeagues(String value) { requiredLeagues = value; }
    public static void setCurrentLeagues(String value) { currentLeagues = value; }
    public static void setMatchStat(String value) { matchStat = value; }
    public static void setMatchEvents(String value) { matchEvents = value; }
    public static void setMatchLineUp(String value) { matchLineUp = value; }
    public static void setTimezone(String value) { timezone = value; }
    public static void setTopScores(String value) { topScores = value; }
    public static void setFacebookLink(String value) { facebookLink = value; }
    public static void setTwitterLink(String value) { twitterLink = value; }
    public static void setKey(String value) { key = value; }
    public static void setHost(String value) { host = value; }
    public static void setNewPredictions(String value) { newPredictions = value; }
    public static void setVideoTopics(String value) { videoTopics = value; }
    public static void setEmbedVideo(String value) { embedVideo = value; }
    public static void setLeagueVideo(String value) { leagueVideo = value; }
    public static void setHighlightsVideo(String value) { highlightsVideo = value; }
    public static void setOtherPrediksi(String value) { otherPrediksi = value; }
    public static void setOtherPrediksiContent(String value) { otherPrediksiContent = value; }

    /** The banner list as JSON array text, e.g. [{"url":…,"redirect":…}]. */
    public static String getBanners() { return links; }
    public static boolean isBannerEnabled() { return toFetch; }
    /** Banners show only to Indonesian or Philippine phone users. */
    public static boolean isBannerAllowed() { return localPhoneUser; }
    public static String getWhatsAppUrl() { return whatsApp; }
    /**
     * The live chat licence is stored by setLiveChat, not by a setter with its own name.
     */
    public static String getLicenceNumber() { return liveChat; }
    /**
     * setSession stores this URL.
     */
    public static String getSavePhoneNumberUrl() { return session; }
    /**
     * setBlogs stores the news URL. The posts URL comes from setOtherPrediksi and the blog URL
     * from setOtherPrediksiContent.
     */
    public static String getNewsUrl() { return blogs; }
    public static String getPostsUrl() { return otherPrediksi; }
    public static String getBlogUrl() { return otherPrediksiContent; }
    /**
     * setNewPredictions stores the base URL.
     */
    public static String getBaseUrl() { return newPredictions; }
    /**
     * setRequiredLeagues stores the countries JSON and setCurrentLeagues stores the leagues URL.
     */
    public static String getCountriesJson() { return requiredLeagues; }
    public static String getLeaguesUrl() { return currentLeagues; }
    /**
     * setMatches stores the fixtures URL.
     */
    public static String getFixturesUrl() { return matches; }
    public static String getTimezone() { return timezone; }
    /**
     * setTopScores feeds this getter, and the next three come from setMatchEvents, setMatchLineUp
     * and setMatchStat.
     */
    public static String getTopScorerUrl() { return topScores; }
    public static String getTimelineUrl() { return matchEvents; }
    public static String getLineupUrl() { return matchLineUp; }
    public static String getStatisticsUrl() { return matchStat; }
    /**
     * setHighlightsVideo stores the video URL, setVideoTopics the channels, setLeagueVideo the
     * channel base URL and setEmbedVideo the video base URL.
     */
    public static String getVideoUrl() { return highlightsVideo; }
    public static String getChannels() { return videoTopics; }
    public static String getChannelBaseUrl() { return leagueVideo; }
    public static String getVideoBaseUrl() { return embedVideo; }
    public static String getHost() { return host; }
    public static String getKey() { return key; }
}

package welbebex.cord.config;

public class AppConfig {
    /**
     * Android vibration pattern in milliseconds: wait, on, off and so on, starting with a 0 ms
     * wait.
     */
    public static final long[] vibrationPattern = {0, 50, 80, 50, 160, 250};

    public static final String[] groupAvatarFiles = {"group_01.jpg", "group_02.jpg",
            "group_03.jpg", "group_04.jpg", "group_05.jpg", "group_06.jpg",
            "group_07.jpg", "group_08.jpg", "group_09.jpg", "group_10.jpg"};

    public static String environment = "test";

    public static String baseUrl = "https://api.example/1.1";

    /**
     * Where URLs of fixed outside hosts (the remote config, Facebook and group photos) are fetched:
     * from their own hosts while this is empty, else from outsideUrlPrefix/<host>/<path> (a server
     * that serves those hosts under one prefix). Replaced at start from R.string.outside_url_prefix.
     */
    public static String outsideUrlPrefix = "";

    public static String outsideUrl(String url) {
        return outsideUrlPrefix.isEmpty() ? url : outsideUrlPrefix + "/" + url.replaceFirst("^[a-zA-Z]+://", "");
    }
}

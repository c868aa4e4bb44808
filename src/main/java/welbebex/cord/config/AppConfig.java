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
}

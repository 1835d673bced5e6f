package com.melbebex.frontarmies;

public final class R
{
    private R()
    {
    }

    public static final class string
    {
        private string()
        {
        }

        public static int app_name = 2130837504;
    }

    public static final class drawable
    {
        private drawable()
        {
        }

        public static int ic_launcher = 2130771968;
        public static int ic_launcher_background = 2130771969;
        public static int ic_launcher_foreground = 2130771970;
        public static int ic_launcher_round = 2130771971;
    }

    public static final class style
    {
        private style()
        {
        }

        public static int AppTheme = 2130903040;
    }
}

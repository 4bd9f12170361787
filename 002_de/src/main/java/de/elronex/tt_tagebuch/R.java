package de.elronex.tt_tagebuch;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int ic_launcher_background = 0x7f050035;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 0x7f07005d;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
    }

    public static final class raw {
        private raw() {}
        public static int plan_item_start = 0x7f0e0000;
        public static int training_bell = 0x7f0e0001;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 0x7f120000;
        public static int network_security_config = 0x7f120001;
    }
}

package com.ixrerix.widget;

public final class R {
    private R() {}

    public static final class attr {
        public static final int dropDownSpinnerStyle = 2130968919;
        public static final int spinnerStyle = 2130969355;

        private attr() {}
    }

    public static final class drawable {
        public static final int list_focused_holo = 2131231159;
        public static final int list_longpressed_holo = 2131231160;
        public static final int list_pressed_holo_dark = 2131231161;
        public static final int list_pressed_holo_light = 2131231162;
        public static final int list_selector_background = 2131231163;
        public static final int list_selector_background_disabled = 2131231164;
        public static final int list_selector_background_disabled_light = 2131231165;
        public static final int list_selector_background_focus = 2131231166;
        public static final int list_selector_background_focused_light = 2131231167;
        public static final int list_selector_background_light = 2131231168;
        public static final int list_selector_background_longpress = 2131231169;
        public static final int list_selector_background_longpress_light = 2131231170;
        public static final int list_selector_background_pressed = 2131231171;
        public static final int list_selector_background_pressed_light = 2131231172;
        public static final int list_selector_background_transition = 2131231173;
        public static final int list_selector_background_transition_holo_dark = 2131231174;
        public static final int list_selector_background_transition_holo_light = 2131231175;
        public static final int list_selector_background_transition_light = 2131231176;
        public static final int list_selector_disabled_holo_dark = 2131231177;
        public static final int list_selector_disabled_holo_light = 2131231178;
        public static final int list_selector_holo_dark = 2131231179;
        public static final int list_selector_holo_light = 2131231180;
        public static final int spinner_ab_default_holo_dark = 2131231226;
        public static final int spinner_ab_default_holo_light = 2131231227;
        public static final int spinner_ab_disabled_holo_dark = 2131231228;
        public static final int spinner_ab_disabled_holo_light = 2131231229;
        public static final int spinner_ab_focused_holo_dark = 2131231230;
        public static final int spinner_ab_focused_holo_light = 2131231231;
        public static final int spinner_ab_holo_dark = 2131231232;
        public static final int spinner_ab_holo_light = 2131231233;
        public static final int spinner_ab_pressed_holo_dark = 2131231234;
        public static final int spinner_ab_pressed_holo_light = 2131231235;
        public static final int spinner_background = 2131231236;
        public static final int spinner_background_holo_dark = 2131231237;
        public static final int spinner_background_holo_light = 2131231238;
        public static final int spinner_default_holo_dark = 2131231239;
        public static final int spinner_default_holo_light = 2131231240;
        public static final int spinner_disabled_holo_dark = 2131231241;
        public static final int spinner_disabled_holo_light = 2131231242;
        public static final int spinner_dropdown_background = 2131231243;
        public static final int spinner_dropdown_background_down = 2131231244;
        public static final int spinner_dropdown_background_up = 2131231245;
        public static final int spinner_focused_holo_dark = 2131231246;
        public static final int spinner_focused_holo_light = 2131231247;
        public static final int spinner_normal = 2131231248;
        public static final int spinner_press = 2131231249;
        public static final int spinner_pressed_holo_dark = 2131231250;
        public static final int spinner_pressed_holo_light = 2131231251;
        public static final int spinner_select = 2131231252;

        private drawable() {}
    }

    public static final class style {
        public static final int Theme = 2131886494;
        public static final int Theme_Holo = 2131886523;
        public static final int Theme_Holo_Light = 2131886524;
        public static final int Widget = 2131886626;
        public static final int Widget_Holo_Light_Spinner = 2131886713;
        public static final int Widget_Holo_Light_Spinner_DropDown = 2131886714;
        public static final int Widget_Holo_Spinner = 2131886715;
        public static final int Widget_Holo_Spinner_DropDown = 2131886716;
        public static final int Widget_Spinner = 2131886831;
        public static final int Widget_Spinner_DropDown = 2131886832;

        private style() {}
    }

    public static final class styleable {
        public static final int Theme_dropDownSpinnerStyle = 0;
        public static final int Theme_spinnerStyle = 1;
        public static final int[] Theme = {2130968919, 2130969355};

        private styleable() {}
    }
}

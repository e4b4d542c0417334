package com.l308.appbuilder.app9751;

public final class R {
    public static final class attr {
        public static final int text=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int textSize=0x7f010002;
    }
    public static final class drawable {
        public static final int app_background=0x7f020000;
        public static final int app_header=0x7f020001;
        public static final int back=0x7f020002;
        public static final int badge_white=0x7f020003;
        public static final int export=0x7f020004;
        public static final int favorites_add=0x7f020005;
        public static final int favorites_remove=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int less=0x7f020008;
        public static final int more=0x7f020009;
        public static final int photo_1=0x7f02000a;
        public static final int pin=0x7f02000b;
        public static final int play_0=0x7f02000c;
        public static final int play_1=0x7f02000d;
        public static final int refresh=0x7f02000e;
        public static final int splash=0x7f02000f;
        public static final int stub=0x7f020010;
        public static final int tab_configuration=0x7f020011;
        public static final int tab_credits=0x7f020012;
        public static final int tab_favorite=0x7f020013;
        public static final int tab_feedback=0x7f020014;
        public static final int tab_home=0x7f020015;
        public static final int tab_map=0x7f020016;
        public static final int tab_more=0x7f020017;
        public static final int tab_photos=0x7f020018;
        public static final int tab_search=0x7f020019;
        public static final int tab_social=0x7f02001a;
        public static final int tab_test=0x7f02001b;
        public static final int tab_twitter=0x7f02001c;
        public static final int tab_video=0x7f02001d;
        public static final int tab_web=0x7f02001e;
        public static final int tabbar=0x7f02001f;
        public static final int test_bg=0x7f020020;
        public static final int twitter_row=0x7f020021;
        public static final int twitter_row_detail=0x7f020022;
        public static final int web=0x7f020023;
        public static final int yourappnow_logo=0x7f020024;
    }
    public static final class layout {
        public static final int configuration=0x7f030000;
        public static final int contact=0x7f030001;
        public static final int credits=0x7f030002;
        public static final int favorites=0x7f030003;
        public static final int feedback=0x7f030004;
        public static final int feeds=0x7f030005;
        public static final int gallery=0x7f030006;
        public static final int images=0x7f030007;
        public static final int imagesgrid=0x7f030008;
        public static final int imagesonefeed=0x7f030009;
        public static final int itemfeed=0x7f03000a;
        public static final int itemmore=0x7f03000b;
        public static final int itemstory=0x7f03000c;
        public static final int itemtokenapplication=0x7f03000d;
        public static final int itemtwitter=0x7f03000e;
        public static final int main=0x7f03000f;
        public static final int map=0x7f030010;
        public static final int maponefeed=0x7f030011;
        public static final int mapview=0x7f030012;
        public static final int more=0x7f030013;
        public static final int morelist=0x7f030014;
        public static final int search=0x7f030015;
        public static final int splash=0x7f030016;
        public static final int standardflipper=0x7f030017;
        public static final int standardonefeedflipper=0x7f030018;
        public static final int stories=0x7f030019;
        public static final int storiesfavorites=0x7f03001a;
        public static final int storieswithsearch=0x7f03001b;
        public static final int story=0x7f03001c;
        public static final int test=0x7f03001d;
        public static final int web=0x7f03001e;
        public static final int webonefeed=0x7f03001f;
        public static final int webview=0x7f030020;
        public static final int window_title=0x7f030021;
    }
    public static final class id {
        public static final int appKey=0x7f06001f;
        public static final int appicon=0x7f060014;
        public static final int badge=0x7f060012;
        public static final int credits_progress_bar=0x7f060000;
        public static final int description=0x7f060013;
        public static final int detail_progress_bar=0x7f06001c;
        public static final int email=0x7f060006;
        public static final int export=0x7f06001d;
        public static final int favorites=0x7f06001e;
        public static final int feeds=0x7f06000d;
        public static final int feedslayout=0x7f060009;
        public static final int flipper=0x7f06000c;
        public static final int flipperfavorites=0x7f060002;
        public static final int gallery=0x7f06000b;
        public static final int gridview=0x7f06000f;
        public static final int header_icon=0x7f060022;
        public static final int imagesgrid=0x7f06000e;
        public static final int img=0x7f060010;
        public static final int label=0x7f060005;
        public static final int listfeeds=0x7f06000a;
        public static final int listmore=0x7f060017;
        public static final int liststories=0x7f06001a;
        public static final int mapview=0x7f060016;
        public static final int message=0x7f060007;
        public static final int progressbar=0x7f060019;
        public static final int refresh=0x7f060023;
        public static final int searchText=0x7f06001b;
        public static final int sendButton=0x7f060008;
        public static final int spinner=0x7f060020;
        public static final int splash=0x7f060018;
        public static final int stories=0x7f060003;
        public static final int story=0x7f060004;
        public static final int title=0x7f060011;
        public static final int web=0x7f060015;
        public static final int web_view_progress_bar=0x7f060021;
        public static final int webview=0x7f060001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int favorites_add_dialog_msg=0x7f050015;
        public static final int favorites_dialog_button=0x7f050016;
        public static final int favorites_remove_dialog_msg=0x7f050017;
        public static final int feedback_alert_button=0x7f050021;
        public static final int feedback_alert_text=0x7f050020;
        public static final int feedback_email_error_button=0x7f050023;
        public static final int feedback_email_error_text=0x7f050022;
        public static final int feedback_email_hint=0x7f05001c;
        public static final int feedback_message_button=0x7f05001e;
        public static final int feedback_message_hint=0x7f05001d;
        public static final int feedback_subject=0x7f05001f;
        public static final int feedback_text=0x7f05001b;
        public static final int loading_content=0x7f050012;
        public static final int loading_title=0x7f050011;
        public static final int onback_alert_message=0x7f050026;
        public static final int onback_alert_no=0x7f050028;
        public static final int onback_alert_yes=0x7f050027;
        public static final int search_empty_text=0x7f050024;
        public static final int stories_empty_text=0x7f050025;
        public static final int tab_name_configuration=0x7f05000a;
        public static final int tab_name_credits=0x7f05000b;
        public static final int tab_name_favorits=0x7f050008;
        public static final int tab_name_feedback=0x7f05000c;
        public static final int tab_name_gallery=0x7f050001;
        public static final int tab_name_home=0x7f050002;
        public static final int tab_name_map=0x7f050004;
        public static final int tab_name_more=0x7f05000e;
        public static final int tab_name_search=0x7f050009;
        public static final int tab_name_social=0x7f050007;
        public static final int tab_name_test=0x7f05000d;
        public static final int tab_name_twitter=0x7f050006;
        public static final int tab_name_videos=0x7f050003;
        public static final int tab_name_web=0x7f050005;
        public static final int test_button_label=0x7f050013;
        public static final int test_dialog_incorrect_token_button=0x7f050019;
        public static final int test_dialog_incorrect_token_msg=0x7f050018;
        public static final int test_label=0x7f050014;
        public static final int test_spinner_choose_token=0x7f05001a;
        public static final int window_title_button_description=0x7f050010;
        public static final int window_title_image_description=0x7f05000f;
    }
    public static final class style {
        public static final int CustomTheme=0x7f040001;
        public static final int CustomWindowTitleBackground=0x7f040000;
    }
    public static final class styleable {
        public static final int Gallery1_android_galleryItemBackground = 0;
        public static final int[] Gallery1 = {
            0x0101004c
        };
        public static final int[] LabelView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int LabelView_text = 0;
        public static final int LabelView_textColor = 1;
        public static final int LabelView_textSize = 2;
        public static final int[] TogglePrefAttrs = {
            0x01010094
        };
        public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
    };
}

package com.ixnevex.pokerquickie;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010017;
        public static final int adSizes=0x7f010018;
        public static final int adUnitId=0x7f010019;
        public static final int appTheme=0x7f010028;
        public static final int auxiliary_view_position=0x7f010015;
        public static final int buyButtonAppearance=0x7f01002f;
        public static final int buyButtonHeight=0x7f01002c;
        public static final int buyButtonText=0x7f01002e;
        public static final int buyButtonWidth=0x7f01002d;
        public static final int cameraBearing=0x7f01001b;
        public static final int cameraTargetLat=0x7f01001c;
        public static final int cameraTargetLng=0x7f01001d;
        public static final int cameraTilt=0x7f01001e;
        public static final int cameraZoom=0x7f01001f;
        public static final int confirm_logout=0x7f01000c;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int environment=0x7f010029;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int foreground_color=0x7f010012;
        public static final int fragmentMode=0x7f01002b;
        public static final int fragmentStyle=0x7f01002a;
        public static final int horizontal_alignment=0x7f010016;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int mapType=0x7f01001a;
        public static final int maskedWalletDetailsBackground=0x7f010032;
        public static final int maskedWalletDetailsButtonBackground=0x7f010034;
        public static final int maskedWalletDetailsButtonTextAppearance=0x7f010033;
        public static final int maskedWalletDetailsHeaderTextAppearance=0x7f010031;
        public static final int maskedWalletDetailsLogoImageType=0x7f010036;
        public static final int maskedWalletDetailsLogoTextColor=0x7f010035;
        public static final int maskedWalletDetailsTextAppearance=0x7f010030;
        public static final int multi_select=0x7f010007;
        public static final int object_id=0x7f010013;
        public static final int outerShadowColor=0x7f010037;
        public static final int outerShadowDx=0x7f010039;
        public static final int outerShadowDy=0x7f01003a;
        public static final int outerShadowRadius=0x7f010038;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int strokeColor=0x7f01003d;
        public static final int strokeJoinStyle=0x7f01003e;
        public static final int strokeMiter=0x7f01003c;
        public static final int strokeWidth=0x7f01003b;
        public static final int style=0x7f010014;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
        public static final int uiCompass=0x7f010020;
        public static final int uiRotateGestures=0x7f010021;
        public static final int uiScrollGestures=0x7f010022;
        public static final int uiTiltGestures=0x7f010023;
        public static final int uiZoomControls=0x7f010024;
        public static final int uiZoomGestures=0x7f010025;
        public static final int useViewLifecycle=0x7f010026;
        public static final int zOrderOnTop=0x7f010027;
    }
    public static final class color {
        public static final int back_btn_text_color=0x7f080059;
        public static final int bad_connection_bg_color=0x7f080058;
        public static final int bg_edit_text_stroke=0x7f08004e;
        public static final int black=0x7f080023;
        public static final int black_transparent_50=0x7f080055;
        public static final int blue=0x7f080024;
        public static final int blue_green=0x7f080057;
        public static final int bonus_chips_text_color=0x7f080044;
        public static final int com_facebook_blue=0x7f080002;
        public static final int com_facebook_likeboxcountview_border_color=0x7f080009;
        public static final int com_facebook_likeboxcountview_text_color=0x7f08000a;
        public static final int com_facebook_likebutton_text_color=0x7f080008;
        public static final int com_facebook_likeview_text_color=0x7f080007;
        public static final int com_facebook_loginview_text_color=0x7f080006;
        /**  Picker colors 
     */
        public static final int com_facebook_picker_search_bar_background=0x7f080000;
        public static final int com_facebook_picker_search_bar_text=0x7f080001;
        /**  User setting colors 
     */
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080005;
        public static final int common_action_bar_splitter=0x7f080014;
        public static final int common_signin_btn_dark_text_default=0x7f08000b;
        public static final int common_signin_btn_dark_text_disabled=0x7f08000d;
        public static final int common_signin_btn_dark_text_focused=0x7f08000e;
        public static final int common_signin_btn_dark_text_pressed=0x7f08000c;
        public static final int common_signin_btn_default_background=0x7f080013;
        public static final int common_signin_btn_light_text_default=0x7f08000f;
        public static final int common_signin_btn_light_text_disabled=0x7f080011;
        public static final int common_signin_btn_light_text_focused=0x7f080012;
        public static final int common_signin_btn_light_text_pressed=0x7f080010;
        public static final int common_signin_btn_text_dark=0x7f08005a;
        public static final int common_signin_btn_text_light=0x7f08005b;
        public static final int count_text_color=0x7f08005c;
        public static final int cyan=0x7f080026;
        public static final int day_color_active=0x7f080042;
        public static final int day_color_passive=0x7f080043;
        public static final int day_text_color=0x7f08005d;
        public static final int disabled_color=0x7f080039;
        public static final int edit_image_text_color=0x7f080049;
        public static final int forgot_text_color=0x7f080033;
        public static final int game_buttons_bg_color=0x7f08003a;
        public static final int gray=0x7f08002b;
        public static final int green=0x7f08002a;
        public static final int lime=0x7f080056;
        public static final int line_color_active=0x7f080040;
        public static final int line_color_passive=0x7f080041;
        public static final int list_color_even=0x7f080031;
        public static final int list_color_odd=0x7f080032;
        public static final int logout_btn_bg_color=0x7f08002f;
        public static final int looking_bg_color=0x7f080037;
        public static final int looking_text_color=0x7f080036;
        public static final int magenta=0x7f080028;
        public static final int menu_bg_black=0x7f08002e;
        public static final int menu_line_green=0x7f08002c;
        public static final int menu_stats_bg_color=0x7f08002d;
        public static final int menu_text_color=0x7f080030;
        public static final int menu_top_button=0x7f080047;
        public static final int menu_top_button_selected=0x7f080048;
        public static final int menu_top_buttons_color=0x7f08005e;
        public static final int no_connection_bg_color=0x7f080038;
        public static final int notification_view_bg_color=0x7f08004f;
        public static final int or_bg_color=0x7f080034;
        public static final int or_line_color=0x7f080035;
        public static final int orange=0x7f080029;
        public static final int players_layout_bg_color=0x7f08003b;
        public static final int players_score_text_color=0x7f08003d;
        public static final int players_stats_bg_color=0x7f08003c;
        public static final int pot_lost_color=0x7f08004a;
        public static final int pot_text_color=0x7f08005f;
        public static final int pot_win_color=0x7f08004b;
        public static final int profile_img_color_fill=0x7f08003e;
        public static final int profile_img_color_stroke=0x7f08003f;
        public static final int rating_level_color=0x7f080052;
        public static final int rating_list_color_even=0x7f080053;
        public static final int rating_list_color_odd=0x7f080054;
        public static final int rating_points_color=0x7f080050;
        public static final int rating_points_shadow_color=0x7f080051;
        public static final int red=0x7f080025;
        public static final int support_bottom_color=0x7f08004d;
        public static final int tutorial_2_title_color=0x7f080046;
        public static final int viewed_notif_color=0x7f08004c;
        public static final int wallet_bright_foreground_disabled_holo_light=0x7f08001a;
        public static final int wallet_bright_foreground_holo_dark=0x7f080015;
        public static final int wallet_bright_foreground_holo_light=0x7f08001b;
        public static final int wallet_dim_foreground_disabled_holo_dark=0x7f080017;
        public static final int wallet_dim_foreground_holo_dark=0x7f080016;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f080019;
        public static final int wallet_dim_foreground_inverse_holo_dark=0x7f080018;
        public static final int wallet_highlighted_text_holo_dark=0x7f08001f;
        public static final int wallet_highlighted_text_holo_light=0x7f08001e;
        public static final int wallet_hint_foreground_holo_dark=0x7f08001d;
        public static final int wallet_hint_foreground_holo_light=0x7f08001c;
        public static final int wallet_holo_blue_light=0x7f080020;
        public static final int wallet_link_text_light=0x7f080021;
        public static final int wallet_primary_text_holo_light=0x7f080060;
        public static final int wallet_secondary_text_holo_dark=0x7f080061;
        public static final int welcome_edit_color=0x7f080045;
        public static final int white=0x7f080022;
        public static final int yellow=0x7f080027;
    }
    public static final class animator {
        public static final int pop_enter=0x7f050000;
        public static final int pop_exit=0x7f050001;
        public static final int slide_in_left=0x7f050002;
        public static final int slide_out_right=0x7f050003;
    }
    public static final class anim {
        public static final int slide_down_dialog=0x7f040000;
        public static final int slide_in_bottom=0x7f040001;
        public static final int slide_in_left=0x7f040002;
        public static final int slide_in_right=0x7f040003;
        public static final int slide_in_top=0x7f040004;
        public static final int slide_out_bottom=0x7f040005;
        public static final int slide_out_left=0x7f040006;
        public static final int slide_out_right=0x7f040007;
        public static final int slide_out_top=0x7f040008;
        public static final int slide_up_dialog=0x7f040009;
    }
    public static final class array {
        public static final int bonus_count_texts=0x7f0d0002;
        public static final int day_texts=0x7f0d0003;
        public static final int dots=0x7f0d0004;
        public static final int notification_texts=0x7f0d0000;
        public static final int notification_times=0x7f0d0001;
    }
    public static final class dimen {
        public static final int auth_fb_layout_top_margin=0x7f070071;
        /**  Authorization 
     */
        public static final int auth_layout_item_top_margin=0x7f070070;
        public static final int auth_title_text_size=0x7f07006f;
        public static final int back_btn_text_size=0x7f070098;
        public static final int bank_button_text_size=0x7f070099;
        public static final int bank_layout_padding=0x7f070036;
        public static final int bank_text_size=0x7f070035;
        public static final int bank_view_padding=0x7f070037;
        public static final int betting_view_margin_bottom=0x7f070096;
        public static final int block_user_text_size=0x7f070039;
        public static final int bonus_chips_text_size=0x7f070081;
        /**  Buttons 
     */
        public static final int button_view_text_size=0x7f070064;
        public static final int button_width=0x7f070050;
        public static final int buy_chips_best_price_margin_right=0x7f07007e;
        public static final int buy_chips_count_text_size=0x7f07007d;
        public static final int buy_chips_name_margin_top=0x7f070079;
        public static final int buy_chips_name_text_size=0x7f07007a;
        public static final int buy_chips_price_text_size=0x7f07007c;
        public static final int buy_chips_text_size=0x7f07007b;
        /**  Cards size 
     */
        public static final int card_normal_size_height=0x7f07001e;
        public static final int card_normal_size_width=0x7f07001d;
        public static final int cards_highlight_up_size=0x7f070021;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f070015;
        public static final int com_facebook_likeboxcountview_border_width=0x7f070016;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f070014;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f070013;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f070018;
        public static final int com_facebook_likeboxcountview_text_size=0x7f070017;
        public static final int com_facebook_likebutton_compound_drawable_padding=0x7f070011;
        public static final int com_facebook_likebutton_padding_bottom=0x7f070010;
        public static final int com_facebook_likebutton_padding_left=0x7f07000d;
        public static final int com_facebook_likebutton_padding_right=0x7f07000e;
        public static final int com_facebook_likebutton_padding_top=0x7f07000f;
        public static final int com_facebook_likebutton_text_size=0x7f070012;
        public static final int com_facebook_likeview_edge_padding=0x7f07000b;
        public static final int com_facebook_likeview_internal_padding=0x7f07000c;
        public static final int com_facebook_likeview_text_size=0x7f07000a;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f070008;
        public static final int com_facebook_loginview_padding_bottom=0x7f070007;
        public static final int com_facebook_loginview_padding_left=0x7f070004;
        public static final int com_facebook_loginview_padding_right=0x7f070005;
        public static final int com_facebook_loginview_padding_top=0x7f070006;
        public static final int com_facebook_loginview_text_size=0x7f070009;
        public static final int com_facebook_picker_divider_width=0x7f070001;
        public static final int com_facebook_picker_place_image_size=0x7f070000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07001b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f07001a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f070019;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f07001c;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f070003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f070002;
        public static final int count_first_item_margin_left=0x7f070082;
        public static final int count_item_margin_left=0x7f070083;
        public static final int count_item_text_size=0x7f070084;
        public static final int date_played_text_size=0x7f070066;
        public static final int day_item_text_size=0x7f070085;
        public static final int edit_message_text_size=0x7f07008f;
        public static final int edit_text_corners=0x7f07008e;
        public static final int fb_name_layout_top_margin=0x7f070076;
        public static final int fb_title_text_size=0x7f070077;
        public static final int free_chips_button_text_size=0x7f0700a3;
        public static final int free_chips_text_size=0x7f07007f;
        public static final int friend_image_size=0x7f07004e;
        public static final int friend_name_text_size=0x7f07004d;
        public static final int game_buttons_text_size=0x7f070038;
        public static final int game_cards_view_height=0x7f07001f;
        public static final int game_cards_view_width=0x7f070020;
        public static final int game_chips_amount_text_size=0x7f0700a1;
        public static final int game_chips_balance_padding=0x7f07009d;
        public static final int game_chips_balance_text_size=0x7f07009e;
        public static final int game_chips_button_text_size=0x7f0700a2;
        public static final int game_chips_close_padding=0x7f0700a4;
        public static final int game_chips_slide_margin=0x7f0700a0;
        public static final int game_chips_slider_text_size=0x7f07009f;
        public static final int game_chips_text_size=0x7f07009c;
        public static final int game_chips_title_size=0x7f07009b;
        public static final int game_chips_view_margin=0x7f07009a;
        public static final int game_video_margin=0x7f070080;
        public static final int image_size=0x7f07008b;
        public static final int invite_info_text_size=0x7f070063;
        public static final int last_notif_image_size=0x7f0700b3;
        public static final int last_notif_text_size=0x7f0700b4;
        public static final int layout_margin=0x7f070068;
        public static final int layout_margin_big=0x7f070069;
        public static final int layout_margin_top=0x7f07006a;
        public static final int list_button_text_size=0x7f07004f;
        public static final int login_btn_top_margin=0x7f070074;
        public static final int login_icon_top_margin=0x7f070072;
        public static final int login_layout_top_margin=0x7f070073;
        public static final int looking_margin_big=0x7f070057;
        public static final int looking_margin_big2=0x7f070059;
        public static final int looking_margin_big3=0x7f07005a;
        public static final int looking_margin_small=0x7f070058;
        public static final int looking_margin_small2=0x7f07005b;
        public static final int looking_margin_small3=0x7f07005c;
        public static final int looking_margin_small4=0x7f07005d;
        public static final int looking_progress_size=0x7f07005e;
        public static final int looking_text_size=0x7f070056;
        public static final int menu_button_margin_top=0x7f07004b;
        public static final int menu_button_text_size=0x7f07004a;
        public static final int menu_find_fb_friends_text_size=0x7f07004c;
        public static final int menu_top_btn_text_size=0x7f070049;
        public static final int message_padding=0x7f07008d;
        public static final int message_placeholder_size=0x7f07008c;
        public static final int message_text_size=0x7f07008a;
        public static final int my_rating_level_text_size=0x7f070094;
        public static final int my_rating_point_text_size=0x7f070091;
        public static final int my_rating_text_size=0x7f070093;
        public static final int notification_name_text_size=0x7f070062;
        public static final int notification_text_size=0x7f070067;
        public static final int notifications_item_padding=0x7f0700b5;
        public static final int opp_name_text_size=0x7f070065;
        public static final int opponent_bet_count_text_size=0x7f070031;
        public static final int opponent_bet_layout_margin_top=0x7f070033;
        public static final int opponent_bet_layout_padding=0x7f070032;
        public static final int opponent_cards_layout_margin_top=0x7f070097;
        public static final int opponent_score_text_size=0x7f07002b;
        public static final int opponent_video_height=0x7f070025;
        public static final int opponent_video_width=0x7f070024;
        public static final int padding_big=0x7f070028;
        public static final int padding_small=0x7f070029;
        public static final int player_bet_count_text_size=0x7f07002e;
        public static final int player_bet_layout_margin=0x7f070030;
        public static final int player_bet_layout_padding=0x7f07002f;
        public static final int player_comb_text_padding=0x7f07002d;
        public static final int player_comb_text_size=0x7f07002c;
        public static final int player_score_text_size=0x7f07002a;
        public static final int player_video_height=0x7f070027;
        public static final int player_video_width=0x7f070026;
        public static final int players_cards_view_width=0x7f070023;
        public static final int profile_balance_text_size=0x7f07003c;
        public static final int profile_button_margin=0x7f070053;
        public static final int profile_button_margin_top=0x7f070051;
        public static final int profile_button_text_size=0x7f070052;
        public static final int profile_first_stat_margin_bottom=0x7f070041;
        public static final int profile_image_size=0x7f070047;
        public static final int profile_logo_margin_bottom=0x7f07003e;
        public static final int profile_logo_margin_top=0x7f07003d;
        public static final int profile_name_margin_top=0x7f07003f;
        public static final int profile_name_text_size=0x7f07003b;
        public static final int profile_progress_size=0x7f070048;
        public static final int profile_stat_margin_top=0x7f070040;
        public static final int profile_stat_text_size=0x7f07003a;
        public static final int profile_stats_margin=0x7f070042;
        public static final int profile_stats_padding_bottom=0x7f070043;
        public static final int profile_stats_padding_top=0x7f070044;
        public static final int ratings_point_text_size=0x7f070090;
        public static final int ratings_position_text_size=0x7f070092;
        public static final int reg_btn_layout_top_margin=0x7f070075;
        public static final int reg_btn_top_margin=0x7f07006e;
        public static final int reg_icon_top_margin=0x7f07006c;
        public static final int reg_layout_top_margin=0x7f07006d;
        public static final int send_btn_text_size=0x7f070089;
        public static final int settings_btn_text_size=0x7f070088;
        public static final int settings_padding=0x7f070046;
        public static final int settings_text_size=0x7f070045;
        public static final int settings_title_text_size=0x7f070086;
        public static final int slider_bank_text_size=0x7f0700b6;
        public static final int slider_half_bank_text_size=0x7f0700b7;
        public static final int space_between_cards=0x7f070022;
        public static final int splash_progress_margin_bottom=0x7f070078;
        public static final int support_title_text_size=0x7f070087;
        public static final int tutorial1_text_margin_top=0x7f0700a5;
        public static final int tutorial1_text_size=0x7f0700a6;
        public static final int tutorial2_arrow_margin_left=0x7f0700ab;
        public static final int tutorial2_arrow_margin_top=0x7f0700aa;
        public static final int tutorial2_ellipse_margin_top=0x7f0700a8;
        public static final int tutorial2_padding_left=0x7f0700a9;
        public static final int tutorial2_text_size=0x7f0700a7;
        public static final int tutorial3_text_size=0x7f0700ac;
        public static final int tutorial4_arrow_margin_left=0x7f0700ad;
        public static final int tutorial4_text_size=0x7f0700ae;
        public static final int tutorial5_padding_left=0x7f0700af;
        public static final int tutorial6_padding_left=0x7f0700b0;
        public static final int tutorial7_arrow_margin_left=0x7f0700b2;
        public static final int tutorial7_padding_left=0x7f0700b1;
        public static final int tutorial_next_button_text_size=0x7f07006b;
        public static final int waiting_btn_text_size=0x7f070055;
        public static final int waiting_friend_text_size=0x7f070060;
        public static final int waiting_image_size=0x7f07005f;
        public static final int waiting_online_text_size=0x7f070061;
        public static final int waiting_text_size=0x7f070054;
        public static final int weekly_rating_text_size=0x7f070095;
        public static final int winner_comb_text_size=0x7f070034;
    }
    public static final class drawable {
        public static final int accept_btn=0x7f020000;
        public static final int accept_btn_pressed=0x7f020001;
        public static final int accept_ic=0x7f020002;
        public static final int accept_last_btn=0x7f020003;
        public static final int accept_last_ic=0x7f020004;
        public static final int add_btn=0x7f020005;
        public static final int add_btn_pressed=0x7f020006;
        public static final int add_ic=0x7f020007;
        public static final int arrow1_tutorial=0x7f020008;
        public static final int arrow_ic=0x7f020009;
        public static final int arrow_tutorial=0x7f02000a;
        public static final int back_ic=0x7f02000b;
        public static final int bank_btn=0x7f02000c;
        public static final int best_price=0x7f02000d;
        public static final int bet_btn=0x7f02000e;
        public static final int bet_btn_bg=0x7f02000f;
        public static final int bg_def=0x7f020010;
        public static final int big_arrow=0x7f020011;
        public static final int big_ellipse=0x7f020012;
        public static final int bkg=0x7f020013;
        public static final int bonus_progress_drawable=0x7f020014;
        public static final int btn_accept_bg=0x7f020015;
        public static final int btn_add_bg=0x7f020016;
        public static final int btn_bkg=0x7f020017;
        public static final int btn_buy_chips_bg=0x7f020018;
        public static final int btn_decline_bg=0x7f020019;
        public static final int btn_invite_bg=0x7f02001a;
        public static final int btn_ratings_bg=0x7f02001b;
        public static final int bubble_admin=0x7f02001c;
        public static final int bubble_me=0x7f02001d;
        public static final int buy_btn_pressed=0x7f02001e;
        public static final int buy_chips_bg=0x7f02001f;
        public static final int buy_chips_box_bg=0x7f020020;
        public static final int buy_chips_btn=0x7f020021;
        public static final int buy_chips_btn_pressed=0x7f020022;
        public static final int buy_ic=0x7f020023;
        public static final int call_btn_bg=0x7f020024;
        public static final int check_btn=0x7f020025;
        public static final int check_btn_bg=0x7f020026;
        public static final int chips=0x7f020027;
        public static final int chips_btn=0x7f020028;
        public static final int chips_button=0x7f020029;
        public static final int chips_green=0x7f02002a;
        public static final int chips_green_passive=0x7f02002b;
        public static final int chips_ic=0x7f02002c;
        public static final int chips_scale=0x7f02002d;
        public static final int chips_scale_cell=0x7f02002e;
        public static final int chips_small=0x7f02002f;
        public static final int chips_window=0x7f020030;
        public static final int close_ic=0x7f020031;
        public static final int club_10=0x7f020032;
        public static final int club_2=0x7f020033;
        public static final int club_3=0x7f020034;
        public static final int club_4=0x7f020035;
        public static final int club_5=0x7f020036;
        public static final int club_6=0x7f020037;
        public static final int club_7=0x7f020038;
        public static final int club_8=0x7f020039;
        public static final int club_9=0x7f02003a;
        public static final int club_a=0x7f02003b;
        public static final int club_j=0x7f02003c;
        public static final int club_k=0x7f02003d;
        public static final int club_q=0x7f02003e;
        public static final int com_facebook_button_blue=0x7f02003f;
        public static final int com_facebook_button_blue_focused=0x7f020040;
        public static final int com_facebook_button_blue_normal=0x7f020041;
        public static final int com_facebook_button_blue_pressed=0x7f020042;
        public static final int com_facebook_button_check=0x7f020043;
        public static final int com_facebook_button_check_off=0x7f020044;
        public static final int com_facebook_button_check_on=0x7f020045;
        public static final int com_facebook_button_grey_focused=0x7f020046;
        public static final int com_facebook_button_grey_normal=0x7f020047;
        public static final int com_facebook_button_grey_pressed=0x7f020048;
        public static final int com_facebook_button_like=0x7f020049;
        public static final int com_facebook_button_like_background=0x7f02004a;
        public static final int com_facebook_button_like_background_selected=0x7f02004b;
        public static final int com_facebook_button_like_icon=0x7f02004c;
        public static final int com_facebook_button_like_icon_selected=0x7f02004d;
        public static final int com_facebook_button_like_pressed=0x7f02004e;
        public static final int com_facebook_button_like_selected=0x7f02004f;
        public static final int com_facebook_close=0x7f020050;
        public static final int com_facebook_inverse_icon=0x7f020051;
        public static final int com_facebook_list_divider=0x7f020052;
        public static final int com_facebook_list_section_header_background=0x7f020053;
        public static final int com_facebook_loginbutton_silver=0x7f020054;
        public static final int com_facebook_logo=0x7f020055;
        public static final int com_facebook_picker_default_separator_color=0x7f020132;
        public static final int com_facebook_picker_item_background=0x7f020056;
        public static final int com_facebook_picker_list_focused=0x7f020057;
        public static final int com_facebook_picker_list_longpressed=0x7f020058;
        public static final int com_facebook_picker_list_pressed=0x7f020059;
        public static final int com_facebook_picker_list_selector=0x7f02005a;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02005b;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02005c;
        public static final int com_facebook_picker_magnifier=0x7f02005d;
        public static final int com_facebook_picker_top_button=0x7f02005e;
        public static final int com_facebook_place_default_icon=0x7f02005f;
        public static final int com_facebook_profile_default_icon=0x7f020060;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020061;
        public static final int com_facebook_profile_picture_blank_square=0x7f020062;
        public static final int com_facebook_tooltip_black_background=0x7f020063;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020064;
        public static final int com_facebook_tooltip_black_topnub=0x7f020065;
        public static final int com_facebook_tooltip_black_xout=0x7f020066;
        public static final int com_facebook_tooltip_blue_background=0x7f020067;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020068;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020069;
        public static final int com_facebook_tooltip_blue_xout=0x7f02006a;
        public static final int com_facebook_top_background=0x7f02006b;
        public static final int com_facebook_top_button=0x7f02006c;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02006d;
        public static final int common_bg=0x7f02006e;
        public static final int common_full_open_on_phone=0x7f02006f;
        public static final int common_ic_googleplayservices=0x7f020070;
        public static final int common_signin_btn_icon_dark=0x7f020071;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020072;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020073;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020074;
        public static final int common_signin_btn_icon_disabled_light=0x7f020075;
        public static final int common_signin_btn_icon_focus_dark=0x7f020076;
        public static final int common_signin_btn_icon_focus_light=0x7f020077;
        public static final int common_signin_btn_icon_light=0x7f020078;
        public static final int common_signin_btn_icon_normal_dark=0x7f020079;
        public static final int common_signin_btn_icon_normal_light=0x7f02007a;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02007b;
        public static final int common_signin_btn_icon_pressed_light=0x7f02007c;
        public static final int common_signin_btn_text_dark=0x7f02007d;
        public static final int common_signin_btn_text_disabled_dark=0x7f02007e;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02007f;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020080;
        public static final int common_signin_btn_text_disabled_light=0x7f020081;
        public static final int common_signin_btn_text_focus_dark=0x7f020082;
        public static final int common_signin_btn_text_focus_light=0x7f020083;
        public static final int common_signin_btn_text_light=0x7f020084;
        public static final int common_signin_btn_text_normal_dark=0x7f020085;
        public static final int common_signin_btn_text_normal_light=0x7f020086;
        public static final int common_signin_btn_text_pressed_dark=0x7f020087;
        public static final int common_signin_btn_text_pressed_light=0x7f020088;
        public static final int decline_btn=0x7f020089;
        public static final int decline_btn_pressed=0x7f02008a;
        public static final int decline_ic=0x7f02008b;
        public static final int diamond_10=0x7f02008c;
        public static final int diamond_2=0x7f02008d;
        public static final int diamond_3=0x7f02008e;
        public static final int diamond_4=0x7f02008f;
        public static final int diamond_5=0x7f020090;
        public static final int diamond_6=0x7f020091;
        public static final int diamond_7=0x7f020092;
        public static final int diamond_8=0x7f020093;
        public static final int diamond_9=0x7f020094;
        public static final int diamond_a=0x7f020095;
        public static final int diamond_j=0x7f020096;
        public static final int diamond_k=0x7f020097;
        public static final int diamond_q=0x7f020098;
        public static final int edit_bg=0x7f020099;
        public static final int edit_text_rounded_bg=0x7f02009a;
        public static final int ellipse=0x7f02009b;
        public static final int email_ic=0x7f02009c;
        public static final int fb_btn=0x7f02009d;
        public static final int fb_btn_bg=0x7f02009e;
        public static final int fb_btn_pressed=0x7f02009f;
        public static final int fb_ic=0x7f0200a0;
        public static final int fb_share_btn=0x7f0200a1;
        public static final int fold_btn=0x7f0200a2;
        public static final int fold_btn_bg=0x7f0200a3;
        public static final int game_chip=0x7f0200a4;
        public static final int get_free_chips_btn=0x7f0200a5;
        public static final int gray_shp=0x7f0200a6;
        public static final int heart_10=0x7f0200a7;
        public static final int heart_2=0x7f0200a8;
        public static final int heart_3=0x7f0200a9;
        public static final int heart_4=0x7f0200aa;
        public static final int heart_5=0x7f0200ab;
        public static final int heart_6=0x7f0200ac;
        public static final int heart_7=0x7f0200ad;
        public static final int heart_8=0x7f0200ae;
        public static final int heart_9=0x7f0200af;
        public static final int heart_a=0x7f0200b0;
        public static final int heart_j=0x7f0200b1;
        public static final int heart_k=0x7f0200b2;
        public static final int heart_q=0x7f0200b3;
        public static final int ic_launcher=0x7f0200b4;
        public static final int ic_plusone_medium_off_client=0x7f0200b5;
        public static final int ic_plusone_small_off_client=0x7f0200b6;
        public static final int ic_plusone_standard_off_client=0x7f0200b7;
        public static final int ic_plusone_tall_off_client=0x7f0200b8;
        public static final int image_progress=0x7f0200b9;
        public static final int invite_btn=0x7f0200ba;
        public static final int invite_btn_pressed=0x7f0200bb;
        public static final int invite_ic=0x7f0200bc;
        public static final int invite_last_bg=0x7f0200bd;
        public static final int level=0x7f0200be;
        public static final int loader=0x7f0200bf;
        public static final int loader_ic=0x7f0200c0;
        public static final int lock_ic=0x7f0200c1;
        public static final int logo_bg=0x7f0200c2;
        public static final int logo_ic=0x7f0200c3;
        public static final int logo_welcome=0x7f0200c4;
        public static final int logout_btn=0x7f0200c5;
        public static final int logout_ic=0x7f0200c6;
        public static final int menu_btn=0x7f0200c7;
        public static final int menu_ic=0x7f0200c8;
        public static final int menu_top_btn_bg=0x7f0200c9;
        public static final int missed_ic=0x7f0200ca;
        public static final int my_rating_background=0x7f0200cb;
        public static final int my_rating_place=0x7f0200cc;
        public static final int name_ic=0x7f0200cd;
        public static final int next_btn=0x7f0200ce;
        public static final int next_btn_bg=0x7f0200cf;
        public static final int next_btn_pressed=0x7f0200d0;
        public static final int no_connection_bg=0x7f0200d1;
        public static final int no_connection_close_ic=0x7f0200d2;
        public static final int no_connection_ic=0x7f0200d3;
        public static final int notif_count=0x7f0200d4;
        public static final int notifs_count_bg=0x7f0200d5;
        public static final int offline_ic=0x7f0200d6;
        public static final int ok_no_chips_btn=0x7f0200d7;
        public static final int online_ic=0x7f0200d8;
        public static final int or_bg_circle=0x7f0200d9;
        public static final int play_btn=0x7f0200da;
        public static final int play_btn_bg=0x7f0200db;
        public static final int play_btn_disabled=0x7f0200dc;
        public static final int play_btn_pressed=0x7f0200dd;
        public static final int players_layout_bg=0x7f0200de;
        public static final int plus_ic=0x7f0200df;
        public static final int powered_by_google_dark=0x7f0200e0;
        public static final int powered_by_google_light=0x7f0200e1;
        public static final int private_loader=0x7f0200e2;
        public static final int profile=0x7f0200e3;
        public static final int profile_bg=0x7f0200e4;
        public static final int profile_btn=0x7f0200e5;
        public static final int profile_btn_active=0x7f0200e6;
        public static final int profile_img=0x7f0200e7;
        public static final int profile_img_layout_bg=0x7f0200e8;
        public static final int progress=0x7f0200e9;
        public static final int progress_bg=0x7f0200ea;
        public static final int progress_drawable=0x7f0200eb;
        public static final int raise_btn_bg=0x7f0200ec;
        public static final int rating_place=0x7f0200ed;
        public static final int rating_top_btn=0x7f0200ee;
        public static final int rating_top_btn_selected=0x7f0200ef;
        public static final int ratings_btn=0x7f0200f0;
        public static final int ratings_btn_pressed=0x7f0200f1;
        public static final int ratings_top_btn_bg=0x7f0200f2;
        public static final int register_guest_btn=0x7f0200f3;
        public static final int report_btn=0x7f0200f4;
        public static final int report_btn_bg=0x7f0200f5;
        public static final int rub_big=0x7f0200f6;
        public static final int rub_small=0x7f0200f7;
        public static final int sale=0x7f0200f8;
        public static final int settings_ic=0x7f0200f9;
        public static final int shape_oval_lime=0x7f0200fa;
        public static final int slider_bank_btn=0x7f0200fb;
        public static final int slider_bg=0x7f0200fc;
        public static final int slider_button=0x7f0200fd;
        public static final int slider_chips=0x7f0200fe;
        public static final int slider_counter=0x7f0200ff;
        public static final int spade_10=0x7f020100;
        public static final int spade_2=0x7f020101;
        public static final int spade_3=0x7f020102;
        public static final int spade_4=0x7f020103;
        public static final int spade_5=0x7f020104;
        public static final int spade_6=0x7f020105;
        public static final int spade_7=0x7f020106;
        public static final int spade_8=0x7f020107;
        public static final int spade_9=0x7f020108;
        public static final int spade_a=0x7f020109;
        public static final int spade_j=0x7f02010a;
        public static final int spade_k=0x7f02010b;
        public static final int spade_q=0x7f02010c;
        public static final int stars=0x7f02010d;
        public static final int start_game_btn=0x7f02010e;
        public static final int statistic_ic=0x7f02010f;
        public static final int stop_btn_bg=0x7f020110;
        public static final int stop_search_btn=0x7f020111;
        public static final int stop_search_btn_pressed=0x7f020112;
        public static final int strip=0x7f020113;
        public static final int support_btn=0x7f020114;
        public static final int support_photo_btn=0x7f020115;
        public static final int support_send_btn=0x7f020116;
        public static final int support_top_bg=0x7f020117;
        public static final int table_bg=0x7f020118;
        public static final int table_ic=0x7f020119;
        public static final int tick=0x7f02011a;
        public static final int time_ic=0x7f02011b;
        public static final int time_ic_small=0x7f02011c;
        public static final int tut1_bg=0x7f02011d;
        public static final int tut2_bottom=0x7f02011e;
        public static final int tut2_top=0x7f02011f;
        public static final int tut3_bottom=0x7f020120;
        public static final int tut3_top=0x7f020121;
        public static final int tut4_bottom=0x7f020122;
        public static final int tut4_top=0x7f020123;
        public static final int tut5_bottom=0x7f020124;
        public static final int tut5_top=0x7f020125;
        public static final int tut6_bottom=0x7f020126;
        public static final int tut6_top=0x7f020127;
        public static final int tut7_bottom=0x7f020128;
        public static final int tut7_top=0x7f020129;
        public static final int tutorial_btn=0x7f02012a;
        public static final int user_agreement_btn=0x7f02012b;
        public static final int waiting1=0x7f02012c;
        public static final int waiting2=0x7f02012d;
        public static final int waiting3=0x7f02012e;
        public static final int waiting4=0x7f02012f;
        public static final int window_no_chips=0x7f020130;
        public static final int winnings_ic=0x7f020131;
    }
    public static final class id {
        public static final int accept_btn=0x7f0c0171;
        public static final int accept_invite_btn=0x7f0c0154;
        public static final int agree_btn=0x7f0c00d0;
        public static final int agreement_text=0x7f0c00cf;
        public static final int animation_layout=0x7f0c0124;
        public static final int app_name=0x7f0c0096;
        public static final int bad_connection_view=0x7f0c002b;
        public static final int balance=0x7f0c0161;
        public static final int bank_btn=0x7f0c0039;
        public static final int bank_chips=0x7f0c0102;
        public static final int bank_text=0x7f0c0103;
        public static final int bank_view=0x7f0c0104;
        public static final int bank_view_layout=0x7f0c0101;
        public static final int best_price_label=0x7f0c005f;
        public static final int best_price_layout=0x7f0c005e;
        public static final int bet_layout=0x7f0c0105;
        public static final int betting_view=0x7f0c0123;
        public static final int bevel=0x7f0c0024;
        public static final int block_causes=0x7f0c003a;
        public static final int bonus_chips_btn=0x7f0c0166;
        public static final int bonus_chips_loading_layout=0x7f0c0085;
        public static final int bonus_chips_text=0x7f0c0083;
        public static final int bonus_view=0x7f0c0082;
        public static final int book_now=0x7f0c001e;
        public static final int bottom=0x7f0c000b;
        public static final int box_count=0x7f0c0008;
        public static final int button=0x7f0c0009;
        public static final int buyButton=0x7f0c001a;
        public static final int buy_btn=0x7f0c0059;
        public static final int buy_chips_btn=0x7f0c0164;
        public static final int buy_chips_fb_btn=0x7f0c008e;
        public static final int buy_chips_fb_text=0x7f0c008f;
        public static final int buy_chips_loading_layout=0x7f0c0091;
        public static final int buy_chips_title=0x7f0c008b;
        public static final int buy_now=0x7f0c001f;
        public static final int buy_with_google=0x7f0c0020;
        public static final int call_or_check_btn=0x7f0c00e1;
        public static final int camera_layout=0x7f0c0114;
        public static final int cancel_btn=0x7f0c00f4;
        public static final int center=0x7f0c000e;
        public static final int change_opponent=0x7f0c00f8;
        public static final int chat_list=0x7f0c00c7;
        public static final int chip=0x7f0c0061;
        public static final int chip1=0x7f0c0000;
        public static final int chip2=0x7f0c0001;
        public static final int chip3=0x7f0c0002;
        public static final int chip4=0x7f0c0003;
        public static final int chip5=0x7f0c0004;
        public static final int chips_0=0x7f0c003e;
        public static final int chips_1=0x7f0c003f;
        public static final int chips_2=0x7f0c0040;
        public static final int chips_3=0x7f0c0041;
        public static final int chips_4=0x7f0c0042;
        public static final int chips_5=0x7f0c0043;
        public static final int chips_6=0x7f0c0044;
        public static final int chips_balance=0x7f0c00e4;
        public static final int chips_btn=0x7f0c00e9;
        public static final int chips_close_btn=0x7f0c00eb;
        public static final int chips_count=0x7f0c0058;
        public static final int chips_count_layout=0x7f0c0062;
        public static final int chips_max_amount=0x7f0c00e8;
        public static final int chips_min_amount=0x7f0c00e7;
        public static final int chips_minimum_amount=0x7f0c00e5;
        public static final int chips_price=0x7f0c005a;
        public static final int chips_slide_view=0x7f0c00e6;
        public static final int chips_slider_btn=0x7f0c0064;
        public static final int chips_stripe=0x7f0c0063;
        public static final int chips_view=0x7f0c0055;
        public static final int classic=0x7f0c0021;
        public static final int clickable_bg=0x7f0c002d;
        public static final int close_btn=0x7f0c014a;
        public static final int com_facebook_body_frame=0x7f0c0077;
        public static final int com_facebook_button_xout=0x7f0c0079;
        public static final int com_facebook_login_activity_progress_bar=0x7f0c0067;
        public static final int com_facebook_picker_activity_circle=0x7f0c0066;
        public static final int com_facebook_picker_checkbox=0x7f0c0069;
        public static final int com_facebook_picker_checkbox_stub=0x7f0c006d;
        public static final int com_facebook_picker_divider=0x7f0c0071;
        public static final int com_facebook_picker_done_button=0x7f0c0070;
        public static final int com_facebook_picker_image=0x7f0c006a;
        public static final int com_facebook_picker_list_section_header=0x7f0c006e;
        public static final int com_facebook_picker_list_view=0x7f0c0065;
        public static final int com_facebook_picker_profile_pic_stub=0x7f0c006b;
        public static final int com_facebook_picker_row_activity_circle=0x7f0c0068;
        public static final int com_facebook_picker_search_text=0x7f0c0076;
        public static final int com_facebook_picker_title=0x7f0c006c;
        public static final int com_facebook_picker_title_bar=0x7f0c0073;
        public static final int com_facebook_picker_title_bar_stub=0x7f0c0072;
        public static final int com_facebook_picker_top_bar=0x7f0c006f;
        public static final int com_facebook_search_bar_view=0x7f0c0075;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0c007b;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0c007a;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0c0078;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0c007e;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0c007c;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0c007d;
        public static final int connectionStatus=0x7f0c013b;
        public static final int connectionStatusPB=0x7f0c013d;
        public static final int content_frame=0x7f0c0028;
        public static final int count=0x7f0c007f;
        public static final int count_0=0x7f0c0045;
        public static final int count_1=0x7f0c0046;
        public static final int count_2=0x7f0c0047;
        public static final int count_3=0x7f0c0048;
        public static final int count_4=0x7f0c0049;
        public static final int count_5=0x7f0c004a;
        public static final int count_6=0x7f0c004b;
        public static final int counts_view=0x7f0c0054;
        public static final int date_played=0x7f0c012e;
        public static final int day=0x7f0c0086;
        public static final int day_0=0x7f0c004c;
        public static final int day_1=0x7f0c004d;
        public static final int day_2=0x7f0c004e;
        public static final int day_3=0x7f0c004f;
        public static final int day_4=0x7f0c0050;
        public static final int day_5=0x7f0c0051;
        public static final int day_6=0x7f0c0052;
        public static final int days_view=0x7f0c0057;
        public static final int decline_btn=0x7f0c0172;
        public static final int decline_invite_btn=0x7f0c0155;
        public static final int dialog_cancel=0x7f0c008a;
        public static final int dialog_select_photos=0x7f0c0089;
        public static final int dialog_take_shot=0x7f0c0088;
        public static final int dialog_title=0x7f0c0087;
        public static final int disabled=0x7f0c00e3;
        public static final int edit_image=0x7f0c0176;
        public static final int email_edit=0x7f0c00bc;
        public static final int empty_friend_list=0x7f0c00dd;
        public static final int empty_history_list=0x7f0c0130;
        public static final int empty_notifications_list=0x7f0c0158;
        public static final int empty_ratings_list=0x7f0c016a;
        public static final int fb_btn=0x7f0c00db;
        public static final int fb_text=0x7f0c00dc;
        public static final int fold_btn=0x7f0c00e0;
        public static final int forgot_pass_btn=0x7f0c009a;
        public static final int free_chips_btn=0x7f0c008d;
        public static final int friend_image=0x7f0c00d9;
        public static final int friend_image_layout=0x7f0c00d8;
        public static final int friend_item_layout=0x7f0c00d7;
        public static final int friend_list_btn=0x7f0c00f3;
        public static final int friend_name=0x7f0c00da;
        public static final int friends_btn=0x7f0c00a7;
        public static final int friends_list=0x7f0c00de;
        public static final int friends_loading_layout=0x7f0c00df;
        public static final int friends_view=0x7f0c00ad;
        public static final int game_buttons_view=0x7f0c0122;
        public static final int game_cards_layout=0x7f0c0100;
        public static final int game_chips_view=0x7f0c0126;
        public static final int game_layout=0x7f0c00f5;
        public static final int game_loading_layout=0x7f0c0125;
        public static final int game_loading_text=0x7f0c00ef;
        public static final int game_ui=0x7f0c0092;
        public static final int game_view=0x7f0c0093;
        public static final int game_waiting_view=0x7f0c00ee;
        public static final int get_free_chips_btn=0x7f0c014c;
        public static final int grayscale=0x7f0c0022;
        public static final int half_bank_btn=0x7f0c0038;
        public static final int header_bg_layout=0x7f0c0127;
        public static final int header_label=0x7f0c0129;
        public static final int header_title=0x7f0c0128;
        public static final int history_btn=0x7f0c00a8;
        public static final int history_item_layout=0x7f0c012a;
        public static final int history_list=0x7f0c0131;
        public static final int history_loading_layout=0x7f0c0133;
        public static final int history_view=0x7f0c00ae;
        public static final int holo_dark=0x7f0c0015;
        public static final int holo_light=0x7f0c0016;
        public static final int hybrid=0x7f0c0011;
        public static final int ic1=0x7f0c0179;
        public static final int ic2=0x7f0c017c;
        public static final int ic3=0x7f0c017f;
        public static final int image=0x7f0c0160;
        public static final int image_layout=0x7f0c0135;
        public static final int image_progress=0x7f0c0143;
        public static final int info_text=0x7f0c012f;
        public static final int info_text1=0x7f0c00f0;
        public static final int info_text2=0x7f0c00f1;
        public static final int inline=0x7f0c000c;
        public static final int invite_game_btn=0x7f0c00f2;
        public static final int invite_request_btn=0x7f0c00d4;
        public static final int large=0x7f0c0005;
        public static final int last_notification_accept_btn=0x7f0c0138;
        public static final int last_notification_image=0x7f0c0136;
        public static final int last_notification_text=0x7f0c0137;
        public static final int last_notification_view=0x7f0c0182;
        public static final int left=0x7f0c000f;
        public static final int left_notif=0x7f0c00a5;
        public static final int level_progress=0x7f0c0147;
        public static final int level_progress_view=0x7f0c0178;
        public static final int level_text=0x7f0c0146;
        public static final int line=0x7f0c0060;
        public static final int list_layout=0x7f0c0090;
        public static final int loading=0x7f0c0132;
        public static final int loading_layout_login=0x7f0c00a2;
        public static final int loading_layout_register=0x7f0c00bf;
        public static final int login_btn=0x7f0c009b;
        public static final int login_email_edit=0x7f0c0098;
        public static final int login_fb_btn=0x7f0c00a1;
        public static final int login_guest_btn=0x7f0c009c;
        public static final int login_layout=0x7f0c0097;
        public static final int logo_layout=0x7f0c00c5;
        public static final int logout_btn=0x7f0c00c3;
        public static final int looking_layout=0x7f0c00ec;
        public static final int main_not_enough_chips_view=0x7f0c002a;
        public static final int main_ui=0x7f0c0027;
        public static final int match_parent=0x7f0c001c;
        public static final int max_balance_count=0x7f0c0181;
        public static final int max_balance_label=0x7f0c0180;
        public static final int max_win_count=0x7f0c017e;
        public static final int max_win_label=0x7f0c017d;
        public static final int menu_btn=0x7f0c00f7;
        public static final int menu_loading_layout=0x7f0c00b0;
        public static final int menu_view_pager=0x7f0c00ab;
        public static final int message=0x7f0c0142;
        public static final int message_edit=0x7f0c00c9;
        public static final int message_image=0x7f0c0144;
        public static final int message_name=0x7f0c0140;
        public static final int bubble_layout=0x7f0c0141;
        public static final int missed_image=0x7f0c0156;
        public static final int miter=0x7f0c0025;
        public static final int monochrome=0x7f0c0023;
        public static final int my_rating_view=0x7f0c00b4;
        public static final int name=0x7f0c015d;
        public static final int name_edit=0x7f0c00bb;
        public static final int next_btn=0x7f0c00ce;
        public static final int no_connection_text=0x7f0c002e;
        public static final int no_connection_view=0x7f0c0029;
        public static final int no_video_text=0x7f0c0116;
        public static final int none=0x7f0c0012;
        public static final int normal=0x7f0c0006;
        public static final int not_enough_chips_close_btn=0x7f0c014d;
        public static final int not_enough_chips_ok_btn=0x7f0c014b;
        public static final int not_registered_title=0x7f0c009e;
        public static final int notification_icon=0x7f0c014e;
        public static final int notification_image=0x7f0c0150;
        public static final int notification_info=0x7f0c0152;
        public static final int notification_name=0x7f0c0151;
        public static final int notification_text=0x7f0c014f;
        public static final int notification_view=0x7f0c002c;
        public static final int notification_view_layout=0x7f0c0134;
        public static final int notifications_buttons_layout=0x7f0c0153;
        public static final int notifications_list=0x7f0c0159;
        public static final int notifications_loading_layout=0x7f0c015a;
        public static final int notifications_view=0x7f0c00af;
        public static final int notifs_btn=0x7f0c00a9;
        public static final int notifs_count_text=0x7f0c00aa;
        public static final int ok_btn=0x7f0c0084;
        public static final int online_text=0x7f0c015f;
        public static final int opp_image=0x7f0c012c;
        public static final int opp_image_layout=0x7f0c012b;
        public static final int opp_name=0x7f0c012d;
        public static final int opponentAvatar=0x7f0c013a;
        public static final int opponentImageLoading=0x7f0c0111;
        public static final int opponentLittleCamera=0x7f0c0139;
        public static final int opponentNumber=0x7f0c013c;
        public static final int opponentView=0x7f0c0110;
        public static final int opponent_balance=0x7f0c00fc;
        public static final int opponent_bet_count=0x7f0c0108;
        public static final int opponent_bet_layout=0x7f0c0106;
        public static final int opponent_cards_layout=0x7f0c0113;
        public static final int opponent_chips=0x7f0c0107;
        public static final int opponent_cover=0x7f0c0112;
        public static final int opponent_frame=0x7f0c010f;
        public static final int opponent_info_layout=0x7f0c00fa;
        public static final int opponent_layout=0x7f0c00f6;
        public static final int opponent_layout_video=0x7f0c010c;
        public static final int opponent_name=0x7f0c00fb;
        public static final int opponent_progress=0x7f0c00fe;
        public static final int opponent_time=0x7f0c00ff;
        public static final int opponent_time_layout=0x7f0c00fd;
        public static final int opponent_video_layout=0x7f0c010e;
        public static final int or_circle=0x7f0c015b;
        public static final int or_layout=0x7f0c00a0;
        public static final int pass_confirm_edit=0x7f0c00bd;
        public static final int pass_edit=0x7f0c0099;
        public static final int photo_btn=0x7f0c00c8;
        public static final int picker_subtitle=0x7f0c0074;
        public static final int placeholder_left=0x7f0c013e;
        public static final int placeholder_right=0x7f0c013f;
        public static final int play_btn=0x7f0c0162;
        public static final int play_with_friends_btn=0x7f0c0163;
        public static final int player_balance=0x7f0c008c;
        public static final int player_bet_count=0x7f0c010b;
        public static final int player_bet_layout=0x7f0c0109;
        public static final int player_cards_comb_layout=0x7f0c0117;
        public static final int player_cards_layout=0x7f0c011c;
        public static final int player_chips=0x7f0c010a;
        public static final int player_comb_text=0x7f0c011e;
        public static final int player_deals_count=0x7f0c017b;
        public static final int player_deals_label=0x7f0c017a;
        public static final int player_info_layout=0x7f0c011a;
        public static final int player_items_layout=0x7f0c0118;
        public static final int player_layout=0x7f0c010d;
        public static final int player_name=0x7f0c011b;
        public static final int player_progress=0x7f0c0120;
        public static final int player_time=0x7f0c0121;
        public static final int player_time_layout=0x7f0c011f;
        public static final int private_loading_text=0x7f0c015c;
        public static final int private_waiting=0x7f0c015e;
        public static final int private_waiting_view=0x7f0c00ed;
        public static final int production=0x7f0c0017;
        public static final int profile_btn=0x7f0c00a6;
        public static final int profile_img=0x7f0c0175;
        public static final int profile_img_progress=0x7f0c0174;
        public static final int profile_loading_layout=0x7f0c0167;
        public static final int profile_view=0x7f0c00ac;
        public static final int progress=0x7f0c0053;
        public static final int progress_view=0x7f0c0056;
        public static final int push_btn=0x7f0c00d1;
        public static final int radio_1=0x7f0c003b;
        public static final int radio_2=0x7f0c003c;
        public static final int radio_3=0x7f0c003d;
        public static final int raise_count=0x7f0c0037;
        public static final int raise_count_layout=0x7f0c0031;
        public static final int raise_or_confirm_btn=0x7f0c00e2;
        public static final int raise_slider_btn=0x7f0c0033;
        public static final int raise_slider_holder=0x7f0c0036;
        public static final int raise_stripe=0x7f0c0032;
        public static final int rating_friends_btn=0x7f0c00b1;
        public static final int rating_point=0x7f0c0148;
        public static final int rating_position=0x7f0c0145;
        public static final int rating_view=0x7f0c0119;
        public static final int ratings_btn=0x7f0c0165;
        public static final int ratings_friends_view=0x7f0c00b5;
        public static final int ratings_item_layout=0x7f0c0168;
        public static final int ratings_list=0x7f0c016b;
        public static final int ratings_loading_layout=0x7f0c016c;
        public static final int ratings_overall_btn=0x7f0c00b2;
        public static final int ratings_overall_view=0x7f0c00b6;
        public static final int ratings_position=0x7f0c0169;
        public static final int ratings_view_pager=0x7f0c00b3;
        public static final int reconnecting_text=0x7f0c0149;
        public static final int reg_btn_layout=0x7f0c009d;
        public static final int reg_fb_btn=0x7f0c00be;
        public static final int reg_layout=0x7f0c00ba;
        public static final int reg_title=0x7f0c00b8;
        public static final int reg_title2=0x7f0c00b9;
        public static final int register_btn=0x7f0c009f;
        public static final int register_guest_btn=0x7f0c0177;
        public static final int remove_block_btn=0x7f0c00d5;
        public static final int report_btn=0x7f0c00f9;
        public static final int report_text=0x7f0c0115;
        public static final int request_action=0x7f0c016f;
        public static final int request_image=0x7f0c016d;
        public static final int request_info=0x7f0c0170;
        public static final int request_name=0x7f0c016e;
        public static final int right=0x7f0c0010;
        public static final int right_notif=0x7f0c00a4;
        public static final int round=0x7f0c0026;
        public static final int sale_layout=0x7f0c005c;
        public static final int sale_percent=0x7f0c005d;
        public static final int sales_layout=0x7f0c005b;
        public static final int sandbox=0x7f0c0018;
        public static final int satellite=0x7f0c0013;
        public static final int selectionDetails=0x7f0c001b;
        public static final int send_btn=0x7f0c00cb;
        public static final int send_btn_layout=0x7f0c00ca;
        public static final int settings_btn=0x7f0c0173;
        public static final int settings_loading_layout=0x7f0c00c4;
        public static final int slider_bank_btn=0x7f0c0035;
        public static final int slider_half_bank_btn=0x7f0c0034;
        public static final int slider_layout=0x7f0c0030;
        public static final int small=0x7f0c0007;
        public static final int standard=0x7f0c000a;
        public static final int start_game_btn=0x7f0c00ea;
        public static final int statistics_view=0x7f0c00d3;
        public static final int strict_sandbox=0x7f0c0019;
        public static final int support_bottom_layout=0x7f0c00c6;
        public static final int support_btn=0x7f0c00c2;
        public static final int support_loading_layout=0x7f0c00cc;
        public static final int terrain=0x7f0c0014;
        public static final int tick=0x7f0c0080;
        public static final int title=0x7f0c0081;
        public static final int title_layout=0x7f0c00b7;
        public static final int top=0x7f0c000d;
        public static final int top_layout=0x7f0c002f;
        public static final int top_notif=0x7f0c00a3;
        public static final int tutorial_2_text=0x7f0c0183;
        public static final int tutorial_3_text=0x7f0c0184;
        public static final int tutorial_btn=0x7f0c00c0;
        public static final int tutorial_view_pager=0x7f0c00cd;
        public static final int user_agreement_btn=0x7f0c00c1;
        public static final int user_profile_layout=0x7f0c00d2;
        public static final int user_profile_loading_layout=0x7f0c00d6;
        public static final int viewed_indicator=0x7f0c0157;
        public static final int welcome_layout=0x7f0c0094;
        public static final int welcome_to=0x7f0c0095;
        public static final int winner_text=0x7f0c011d;
        public static final int wrap_content=0x7f0c001d;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int bad_connection_view=0x7f030001;
        public static final int betting_view=0x7f030002;
        public static final int block_dialog=0x7f030003;
        public static final int bonus_chips_view=0x7f030004;
        public static final int bonus_counts_view=0x7f030005;
        public static final int bonus_days_view=0x7f030006;
        public static final int bonus_progress_view=0x7f030007;
        public static final int bonus_view=0x7f030008;
        public static final int buy_chips_list_item=0x7f030009;
        public static final int chips_item_view=0x7f03000a;
        public static final int chips_slide_view=0x7f03000b;
        public static final int com_facebook_friendpickerfragment=0x7f03000c;
        public static final int com_facebook_login_activity_layout=0x7f03000d;
        public static final int com_facebook_picker_activity_circle_row=0x7f03000e;
        public static final int com_facebook_picker_checkbox=0x7f03000f;
        public static final int com_facebook_picker_image=0x7f030010;
        public static final int com_facebook_picker_list_row=0x7f030011;
        public static final int com_facebook_picker_list_section_header=0x7f030012;
        public static final int com_facebook_picker_search_box=0x7f030013;
        public static final int com_facebook_picker_title_bar=0x7f030014;
        public static final int com_facebook_picker_title_bar_stub=0x7f030015;
        public static final int com_facebook_placepickerfragment=0x7f030016;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030017;
        public static final int com_facebook_search_bar_layout=0x7f030018;
        public static final int com_facebook_tooltip_bubble=0x7f030019;
        public static final int com_facebook_usersettingsfragment=0x7f03001a;
        public static final int count_item_view=0x7f03001b;
        public static final int daily_bonus_view=0x7f03001c;
        public static final int day_item_view=0x7f03001d;
        public static final int dialog_photo_picker=0x7f03001e;
        public static final int fragment_buy_chips=0x7f03001f;
        public static final int fragment_daily_bonus=0x7f030020;
        public static final int fragment_game=0x7f030021;
        public static final int fragment_login=0x7f030022;
        public static final int fragment_menu=0x7f030023;
        public static final int fragment_ratings=0x7f030024;
        public static final int fragment_registration=0x7f030025;
        public static final int fragment_settings=0x7f030026;
        public static final int fragment_splash=0x7f030027;
        public static final int fragment_support=0x7f030028;
        public static final int fragment_tutorial=0x7f030029;
        public static final int fragment_user_agreement=0x7f03002a;
        public static final int fragment_user_profile=0x7f03002b;
        public static final int friend_list_item=0x7f03002c;
        public static final int friends_view=0x7f03002d;
        public static final int game_buttons_view=0x7f03002e;
        public static final int game_cards_view=0x7f03002f;
        public static final int game_chips_view=0x7f030030;
        public static final int game_loading_view=0x7f030031;
        public static final int game_view=0x7f030032;
        public static final int header_view_cell=0x7f030033;
        public static final int history_list_item=0x7f030034;
        public static final int history_view=0x7f030035;
        public static final int last_notification_view=0x7f030036;
        public static final int level_progress_view=0x7f030037;
        public static final int list_item_opponent_from_call=0x7f030038;
        public static final int loading_layout=0x7f030039;
        public static final int message_list_item=0x7f03003a;
        public static final int my_rating_view=0x7f03003b;
        public static final int no_connection_view=0x7f03003c;
        public static final int not_enough_chips_view=0x7f03003d;
        public static final int notification_layout=0x7f03003e;
        public static final int notification_list_item=0x7f03003f;
        public static final int notifications_view=0x7f030040;
        public static final int or_layout=0x7f030041;
        public static final int private_waiting_view=0x7f030042;
        public static final int profile_view=0x7f030043;
        public static final int ratings_list_item=0x7f030044;
        public static final int ratings_list_view=0x7f030045;
        public static final int request_list_item=0x7f030046;
        public static final int statistics_view=0x7f030047;
        public static final int tutorial1_view=0x7f030048;
        public static final int tutorial2_view=0x7f030049;
        public static final int tutorial3_view=0x7f03004a;
        public static final int tutorial4_view=0x7f03004b;
        public static final int tutorial5_view=0x7f03004c;
        public static final int tutorial6_view=0x7f03004d;
        public static final int tutorial7_view=0x7f03004e;
    }
    public static final class raw {
        public static final int bank_sound=0x7f060000;
        public static final int bet_sound=0x7f060001;
        public static final int calling=0x7f060002;
        public static final int card_flip=0x7f060003;
        public static final int card_sound=0x7f060004;
        public static final int check_sound=0x7f060005;
        public static final int fold_sound=0x7f060006;
        public static final int timer_sound=0x7f060007;
        public static final int winner_bank_sound=0x7f060008;
        public static final int poker=0x7f060009;
    }
    public static final class string {
        public static final int accept=0x7f09001e;
        public static final int accept_btn=0x7f090076;
        public static final int add_friends_btn=0x7f090080;
        public static final int agree_btn=0x7f0900d6;
        public static final int all_in=0x7f09008f;
        public static final int app_name=0x7f090049;
        public static final int back_btn=0x7f09009f;
        public static final int bad_connection=0x7f0900db;
        public static final int bank=0x7f0900a3;
        public static final int bank_text=0x7f0900a4;
        public static final int best_price_label=0x7f0900c3;
        public static final int block_and_report_btn=0x7f090084;
        public static final int block_failed_text=0x7f090048;
        public static final int block_text1=0x7f090063;
        public static final int block_text2=0x7f090064;
        public static final int block_text3=0x7f090065;
        public static final int block_user=0x7f09009b;
        public static final int block_user_block_btn=0x7f0900ac;
        public static final int block_user_cancel_btn=0x7f0900ab;
        public static final int block_user_text=0x7f0900aa;
        public static final int bonus_chips_btn=0x7f09006d;
        public static final int bonus_chips_title=0x7f09006b;
        public static final int button_bank=0x7f0900e9;
        public static final int button_half_bank=0x7f0900e8;
        public static final int buy_btn=0x7f090070;
        public static final int buy_chips=0x7f0900ee;
        public static final int buy_chips_btn=0x7f090069;
        public static final int buy_chips_price_label=0x7f0900c2;
        public static final int buy_chips_sale_label=0x7f0900c1;
        public static final int buy_chips_title=0x7f09006a;
        public static final int cancel_btn=0x7f090099;
        public static final int cancel_button=0x7f0900cd;
        public static final int cancel_search_btn=0x7f090098;
        public static final int change_opponent=0x7f0900a0;
        public static final int chips_balance=0x7f0900ec;
        public static final int chips_info=0x7f0900eb;
        public static final int chips_min_amount=0x7f0900ed;
        public static final int chips_title=0x7f0900ea;
        public static final int com_facebook_choose_friends=0x7f090011;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f090000;
        public static final int com_facebook_internet_permission_error_message=0x7f090015;
        public static final int com_facebook_internet_permission_error_title=0x7f090014;
        public static final int com_facebook_like_button_liked=0x7f090002;
        public static final int com_facebook_like_button_not_liked=0x7f090001;
        public static final int com_facebook_loading=0x7f090013;
        public static final int com_facebook_loginview_cancel_action=0x7f090008;
        public static final int com_facebook_loginview_log_in_button=0x7f090004;
        public static final int com_facebook_loginview_log_out_action=0x7f090007;
        public static final int com_facebook_loginview_log_out_button=0x7f090003;
        public static final int com_facebook_loginview_logged_in_as=0x7f090005;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f090006;
        public static final int com_facebook_logo_content_description=0x7f090009;
        public static final int com_facebook_nearby=0x7f090012;
        public static final int com_facebook_picker_done_button_text=0x7f090010;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f09000e;
        public static final int com_facebook_placepicker_subtitle_format=0x7f09000d;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f09000f;
        public static final int com_facebook_requesterror_password_changed=0x7f090018;
        public static final int com_facebook_requesterror_permissions=0x7f09001a;
        public static final int com_facebook_requesterror_reconnect=0x7f090019;
        public static final int com_facebook_requesterror_relogin=0x7f090017;
        public static final int com_facebook_requesterror_web_login=0x7f090016;
        public static final int com_facebook_tooltip_default=0x7f09001b;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f09000a;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f09000b;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f09000c;
        public static final int common_android_wear_notification_needs_update_text=0x7f090025;
        public static final int common_android_wear_update_text=0x7f090032;
        public static final int common_android_wear_update_title=0x7f090030;
        public static final int common_google_play_services_enable_button=0x7f09002e;
        public static final int common_google_play_services_enable_text=0x7f09002d;
        public static final int common_google_play_services_enable_title=0x7f09002c;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f090027;
        public static final int common_google_play_services_install_button=0x7f09002b;
        public static final int common_google_play_services_install_text_phone=0x7f090029;
        public static final int common_google_play_services_install_text_tablet=0x7f09002a;
        public static final int common_google_play_services_install_title=0x7f090028;
        public static final int common_google_play_services_invalid_account_text=0x7f090036;
        public static final int common_google_play_services_invalid_account_title=0x7f090035;
        public static final int common_google_play_services_needs_enabling_title=0x7f090026;
        public static final int common_google_play_services_network_error_text=0x7f090034;
        public static final int common_google_play_services_network_error_title=0x7f090033;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f090023;
        public static final int common_google_play_services_notification_needs_update_title=0x7f090024;
        public static final int common_google_play_services_notification_ticker=0x7f090022;
        public static final int common_google_play_services_unknown_issue=0x7f090037;
        public static final int common_google_play_services_unsupported_text=0x7f090039;
        public static final int common_google_play_services_unsupported_title=0x7f090038;
        public static final int common_google_play_services_update_button=0x7f09003a;
        public static final int common_google_play_services_update_text=0x7f090031;
        public static final int common_google_play_services_update_title=0x7f09002f;
        public static final int common_open_on_phone=0x7f09003d;
        public static final int common_signin_button_text=0x7f09003b;
        public static final int common_signin_button_text_long=0x7f09003c;
        public static final int connect=0x7f09003f;
        public static final int connect_fb_btn=0x7f09007d;
        public static final int connecting_with_server=0x7f090091;
        public static final int connecting_with_text=0x7f090093;
        public static final int create_calendar_message=0x7f090021;
        public static final int create_calendar_title=0x7f090020;
        public static final int crittercism_app_id=0x7f090043;
        public static final int crittercism_app_id_dev=0x7f090042;
        public static final int decline=0x7f09001f;
        public static final int decline_btn=0x7f090077;
        public static final int deuce_text=0x7f0900a5;
        public static final int edit_image_btn=0x7f090071;
        public static final int email_edit_hint=0x7f090059;
        public static final int email_exists=0x7f09004e;
        public static final int email_not_valid=0x7f090050;
        public static final int empty_email=0x7f09005d;
        public static final int empty_field=0x7f09005c;
        public static final int empty_friends_list_label=0x7f090073;
        public static final int empty_friends_list_title=0x7f090072;
        public static final int empty_notifications_label=0x7f090075;
        public static final int empty_old_games_label=0x7f090074;
        public static final int empty_ratings_label=0x7f0900e4;
        public static final int facebook_app_id=0x7f090041;
        public static final int facebook_connect_chips_text=0x7f0900c0;
        public static final int fb_connect_text_label=0x7f09007f;
        public static final int fb_invite_text_label=0x7f09007e;
        public static final int finish_btn=0x7f0900c9;
        public static final int flurry_api_key=0x7f090044;
        public static final int forgot_pass_btn_link=0x7f090056;
        public static final int forgot_pass_btn_text=0x7f090057;
        public static final int forgot_pass_email_not_sent=0x7f090060;
        public static final int forgot_pass_email_sent=0x7f09005f;
        public static final int free_chips_btn=0x7f0900c4;
        public static final int friend_info_string=0x7f090078;
        public static final int game_call=0x7f09008a;
        public static final int game_check=0x7f09008c;
        public static final int game_confirm=0x7f09008e;
        public static final int game_fold=0x7f09008b;
        public static final int game_raise=0x7f09008d;
        public static final int games_opponent_1=0x7f090096;
        public static final int games_opponent_2=0x7f090097;
        public static final int gcm_sender_id=0x7f090040;
        public static final int get_free_chips=0x7f0900f4;
        public static final int go_to_friend_list_btn=0x7f09009a;
        public static final int invite_chips_text=0x7f0900bf;
        public static final int invite_chips_title=0x7f0900be;
        public static final int invite_fb_btn=0x7f09007c;
        public static final int invite_game_btn=0x7f09009c;
        public static final int invite_notification_string=0x7f090087;
        public static final int invite_sent_text=0x7f0900bd;
        public static final int invite_to_play_btn=0x7f090081;
        public static final int left_game_text=0x7f0900ae;
        public static final int level_text=0x7f0900b7;
        public static final int level_text_holder=0x7f0900b8;
        public static final int login_btn=0x7f090054;
        public static final int login_edit_hint=0x7f090058;
        public static final int login_guest_btn=0x7f090055;
        public static final int logout_btn=0x7f0900d3;
        public static final int looking_for_opponent=0x7f090090;
        public static final int loser_text=0x7f0900a7;
        public static final int lost_string=0x7f09007b;
        public static final int max_amount=0x7f0900f1;
        public static final int max_balance_label=0x7f0900b5;
        public static final int max_won_label=0x7f0900b4;
        public static final int menu_btn=0x7f09009e;
        public static final int menu_friends=0x7f0900ba;
        public static final int menu_history=0x7f0900bb;
        public static final int menu_notifications=0x7f0900bc;
        public static final int menu_profile=0x7f0900b9;
        public static final int min_amount=0x7f0900f0;
        public static final int my_rating=0x7f0900e5;
        public static final int next_btn=0x7f0900c8;
        public static final int no_connection=0x7f0900da;
        public static final int no_opponent_1=0x7f090094;
        public static final int no_opponent_2=0x7f090095;
        public static final int no_video_opponent_blocked_you=0x7f0900a9;
        public static final int no_video_text=0x7f09009d;
        public static final int no_video_you_blocked_opponent=0x7f0900a8;
        public static final int not_enough_chips_text=0x7f0900f3;
        public static final int not_enough_chips_title=0x7f0900f2;
        public static final int not_enough_money_text=0x7f0900ad;
        public static final int not_registered_title=0x7f090053;
        public static final int offline_text=0x7f0900a2;
        public static final int ok_btn=0x7f09006f;
        public static final int online_text=0x7f0900a1;
        public static final int opponent_connection_problem=0x7f0900dd;
        public static final int opponent_fold_text=0x7f0900af;
        public static final int opponent_has_connection_problem=0x7f0900b0;
        public static final int opponent_left_game=0x7f0900b1;
        public static final int or_text=0x7f090061;
        public static final int pass_not_match=0x7f09004f;
        public static final int password_confirm_hint=0x7f09005b;
        public static final int password_edit_hint=0x7f09005a;
        public static final int play_btn=0x7f090068;
        public static final int player_deals=0x7f0900b6;
        public static final int player_deals_label=0x7f0900b3;
        public static final int pot_string=0x7f090079;
        public static final int private_rooms_btn=0x7f09006c;
        public static final int qb_app_id=0x7f090045;
        public static final int qb_auth_key=0x7f090046;
        public static final int qb_auth_secret=0x7f090047;
        public static final int rating_btn=0x7f0900e3;
        public static final int rating_point=0x7f0900e1;
        public static final int rating_point_holder=0x7f0900e2;
        public static final int ratings_friends=0x7f0900e0;
        public static final int ratings_overall=0x7f0900df;
        public static final int reconnecting_text=0x7f0900dc;
        public static final int reg_title1=0x7f090066;
        public static final int reg_title2=0x7f090067;
        public static final int register_btn=0x7f09004d;
        public static final int register_service_unavailable=0x7f09004c;
        public static final int remove_from_friends_btn=0x7f090082;
        public static final int room_not_exist=0x7f0900b2;
        public static final int seconds_to_defeat=0x7f0900de;
        public static final int select_image_title=0x7f0900ca;
        public static final int select_photo_type_saved=0x7f0900cb;
        public static final int select_photo_type_take_photo=0x7f0900cc;
        public static final int send_btn=0x7f0900d4;
        public static final int send_friend_request_btn=0x7f090083;
        public static final int settings_btn=0x7f0900ce;
        public static final int settings_title=0x7f0900d7;
        public static final int share_description=0x7f0900c7;
        public static final int share_failed=0x7f0900c6;
        public static final int share_get_chips=0x7f0900c5;
        public static final int start_game_btn=0x7f0900ef;
        public static final int store_picture_message=0x7f09001d;
        public static final int store_picture_title=0x7f09001c;
        public static final int support_btn=0x7f0900d2;
        public static final int support_message=0x7f0900d1;
        public static final int support_title=0x7f0900d5;
        public static final int sure_logout=0x7f090062;
        public static final int tutorial1_text1=0x7f0900f5;
        public static final int tutorial1_text2=0x7f0900f6;
        public static final int tutorial_2_text=0x7f0900f7;
        public static final int tutorial_3_text=0x7f0900f8;
        public static final int tutorial_4_text=0x7f0900f9;
        public static final int tutorial_5_text=0x7f0900fa;
        public static final int tutorial_6_text=0x7f0900fb;
        public static final int tutorial_7_text=0x7f0900fc;
        public static final int tutorial_btn=0x7f0900cf;
        public static final int unblock_btn=0x7f090085;
        public static final int update_btn=0x7f0900d8;
        public static final int update_text=0x7f0900d9;
        public static final int use_fb_account=0x7f090052;
        public static final int user_agreement_btn=0x7f0900d0;
        public static final int user_blocked_you=0x7f090088;
        public static final int waiting_for_text=0x7f090092;
        public static final int wallet_buy_button_place_holder=0x7f09003e;
        public static final int weekly_rating=0x7f0900e6;
        public static final int welcome_app=0x7f09004b;
        public static final int welcome_to=0x7f09004a;
        public static final int winner_rating_point=0x7f0900e7;
        public static final int winner_text=0x7f0900a6;
        public static final int won_string=0x7f09007a;
        public static final int wrong_login=0x7f09005e;
        public static final int wrong_pass=0x7f090051;
        public static final int you_blocked_user=0x7f090089;
        public static final int you_requested_user=0x7f090086;
        public static final int your_chips=0x7f09006e;
    }
    public static final class style {
        public static final int ActionButton=0x7f0a0013;
        public static final int AppTheme=0x7f0a0008;
        public static final int AuthButton=0x7f0a0016;
        public static final int Button=0x7f0a0012;
        public static final int DialogAnimation=0x7f0a0009;
        public static final int DialogSlideAnim=0x7f0a000a;
        public static final int EditText=0x7f0a0015;
        public static final int FbButton=0x7f0a0014;
        public static final int GameButton=0x7f0a0011;
        public static final int MenuButton=0x7f0a000f;
        public static final int MenuTopButton=0x7f0a000b;
        public static final int ProfileButton=0x7f0a0010;
        public static final int ProfileStatCount=0x7f0a000e;
        public static final int ProfileStatLabel=0x7f0a000d;
        public static final int RatingsTopButton=0x7f0a000c;
        public static final int Theme_IAPTheme=0x7f0a0003;
        public static final int WaitingText=0x7f0a0017;
        public static final int WalletFragmentDefaultButtonTextAppearance=0x7f0a0006;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f0a0005;
        public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f0a0004;
        public static final int WalletFragmentDefaultStyle=0x7f0a0007;
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
        public static final int tooltip_bubble_text=0x7f0a0002;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs={
                0x7f010017,0x7f010018,0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSize=0;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
     */
        public static final int AdsAttrs_adSizes=1;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
     */
        public static final int AdsAttrs_adUnitId=2;
        /**  Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs={
                0x7f01001a,0x7f01001b,0x7f01001c,0x7f01001d,0x7f01001e,
                0x7f01001f,0x7f010020,0x7f010021,0x7f010022,0x7f010023,
                0x7f010024,0x7f010025,0x7f010026,0x7f010027
        };
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraBearing=1;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTargetLat=2;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTargetLng=3;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTilt=4;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraZoom=5;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_mapType=0;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiCompass=6;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiRotateGestures=7;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiScrollGestures=8;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiTiltGestures=9;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiZoomControls=10;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiZoomGestures=11;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
     */
        public static final int MapAttrs_useViewLifecycle=12;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_zOrderOnTop=13;
        /**  Attributes that can be used with a ShadowTextView.
           @see #ShadowTextView_outerShadowColor
           @see #ShadowTextView_outerShadowDx
           @see #ShadowTextView_outerShadowDy
           @see #ShadowTextView_outerShadowRadius
           @see #ShadowTextView_strokeColor
           @see #ShadowTextView_strokeJoinStyle
           @see #ShadowTextView_strokeMiter
           @see #ShadowTextView_strokeWidth
         */
        public static final int[] ShadowTextView={
                0x7f010037,0x7f010038,0x7f010039,0x7f01003a,0x7f01003b,
                0x7f01003c,0x7f01003d,0x7f01003e
        };
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#outerShadowColor}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_outerShadowColor=0;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#outerShadowDx}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_outerShadowDx=2;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#outerShadowDy}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_outerShadowDy=3;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#outerShadowRadius}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_outerShadowRadius=1;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#strokeColor}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_strokeColor=6;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#strokeJoinStyle}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_strokeJoinStyle=7;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#strokeMiter}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_strokeMiter=5;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#strokeWidth}
          attribute's value can be found in the {@link #ShadowTextView} array.
         */
        public static final int ShadowTextView_strokeWidth=4;
        /**  Attributes that can be used with a WalletFragmentOptions.
           @see #WalletFragmentOptions_appTheme
           @see #WalletFragmentOptions_environment
           @see #WalletFragmentOptions_fragmentMode
           @see #WalletFragmentOptions_fragmentStyle
         */
        public static final int[] WalletFragmentOptions={
                0x7f010028,0x7f010029,0x7f01002a,0x7f01002b
        };
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#appTheme}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_appTheme=0;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#environment}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_environment=1;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#fragmentMode}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_fragmentMode=3;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#fragmentStyle}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_fragmentStyle=2;
        /**  Attributes that can be used with a WalletFragmentStyle.
           @see #WalletFragmentStyle_buyButtonAppearance
           @see #WalletFragmentStyle_buyButtonHeight
           @see #WalletFragmentStyle_buyButtonText
           @see #WalletFragmentStyle_buyButtonWidth
           @see #WalletFragmentStyle_maskedWalletDetailsBackground
           @see #WalletFragmentStyle_maskedWalletDetailsButtonBackground
           @see #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance
           @see #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance
           @see #WalletFragmentStyle_maskedWalletDetailsLogoImageType
           @see #WalletFragmentStyle_maskedWalletDetailsLogoTextColor
           @see #WalletFragmentStyle_maskedWalletDetailsTextAppearance
         */
        public static final int[] WalletFragmentStyle={
                0x7f01002c,0x7f01002d,0x7f01002e,0x7f01002f,0x7f010030,
                0x7f010031,0x7f010032,0x7f010033,0x7f010034,0x7f010035,
                0x7f010036
        };
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#buyButtonAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonAppearance=3;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#buyButtonHeight}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonHeight=0;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#buyButtonText}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonText=2;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#buyButtonWidth}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonWidth=1;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsBackground}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground=6;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsButtonBackground}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground=8;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsButtonTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance=7;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsHeaderTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance=5;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsLogoImageType}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType=10;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsLogoTextColor}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor=9;
        /**
          <p>This symbol is the offset where the {@link com.ixnevex.pokerquickie.R.attr#maskedWalletDetailsTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance=4;
        public static final int[] com_facebook_friend_picker_fragment={
                0x7f010007
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_like_view={
                0x7f010012,0x7f010013,0x7f010014,0x7f010015,0x7f010016
        };
        public static final int com_facebook_like_view_auxiliary_view_position=3;
        public static final int com_facebook_like_view_foreground_color=0;
        public static final int com_facebook_like_view_horizontal_alignment=4;
        public static final int com_facebook_like_view_object_id=1;
        public static final int com_facebook_like_view_style=2;
        /**
          <p>Attributes that can be used with a com_facebook_login_view.
         */
        public static final int[] com_facebook_login_view={
                0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f
        };
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int[] com_facebook_picker_fragment={
                0x7f010000,0x7f010001,0x7f010002,0x7f010003,0x7f010004,
                0x7f010005,0x7f010006
        };
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int[] com_facebook_place_picker_fragment={
                0x7f010008,0x7f010009,0x7f01000a,0x7f01000b
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_profile_picture_view={
                0x7f010010,0x7f010011
        };
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;
    }
}

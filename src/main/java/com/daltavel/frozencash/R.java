package com.daltavel.frozencash;

public final class R {
  private R() {}

  public static final class color {
    public static int approved = 2131034141;

    public static int bgray = 2131034146;

    public static int black = 2131034147;

    public static int colored_text = 2131034166;

    public static int dark = 2131034178;

    public static int gold = 2131034225;

    public static int green = 2131034226;

    public static int grey = 2131034227;

    public static int grey1 = 2131034228;

    public static int hint = 2131034231;

    public static int main = 2131034645;

    public static int main2 = 2131034646;

    public static int main_alpha = 2131034647;

    public static int pending = 2131034861;

    public static int purple_200 = 2131034870;

    public static int purple_500 = 2131034871;

    public static int purple_700 = 2131034872;

    public static int rejected = 2131034873;

    public static int secondary_dark = 2131034876;

    public static int teal_200 = 2131034887;

    public static int teal_700 = 2131034888;

    public static int transparent = 2131034891;

    public static int white = 2131034892;

    private color() {}
  }

  public static final class drawable {
    public static int a_image = 2131165225;

    public static int abigcube = 2131165305;

    public static int adapted_border = 2131165306;

    public static int b_info_gradient = 2131165310;

    public static int background_grey = 2131165311;

    public static int background_white = 2131165312;

    public static int ban = 2131165313;

    public static int baseline_auto_awesome_24 = 2131165314;

    public static int baseline_chat_24 = 2131165315;

    public static int baseline_extension_24 = 2131165316;

    public static int baseline_history_toggle_off_24 = 2131165317;

    public static int baseline_star_24 = 2131165318;

    public static int bigcube = 2131165319;

    public static int border_rad_dark = 2131165320;

    public static int border_radius = 2131165321;

    public static int border_red_cube = 2131165322;

    public static int bottom_sheet_gradient = 2131165323;

    public static int button_gradient = 2131165332;

    public static int card_gradient = 2131165333;

    public static int cube = 2131165353;

    public static int danger = 2131165354;

    public static int google_icon = 2131165360;

    public static int gticket = 2131165363;

    public static int ic_account = 2131165364;

    public static int ic_baseline_checklist_24 = 2131165366;

    public static int ic_baseline_chevron_right_24 = 2131165367;

    public static int ic_baseline_content_copy_24 = 2131165368;

    public static int ic_baseline_content_paste_24 = 2131165369;

    public static int ic_baseline_dark_mode_24 = 2131165370;

    public static int ic_baseline_groups_24 = 2131165371;

    public static int ic_baseline_help_24 = 2131165372;

    public static int ic_baseline_help_outline_24 = 2131165373;

    public static int ic_baseline_history_24 = 2131165374;

    public static int ic_baseline_home_24 = 2131165375;

    public static int ic_baseline_keyboard_arrow_left_24 = 2131165376;

    public static int ic_baseline_light_mode_24 = 2131165377;

    public static int ic_baseline_payments_24 = 2131165378;

    public static int ic_baseline_privacy_tip_24 = 2131165379;

    public static int ic_baseline_stars_24 = 2131165380;

    public static int ic_baseline_videocam_24 = 2131165381;

    public static int ic_launcher__background = 2131165391;

    public static int ic_launcher_background = 2131165392;

    public static int ic_launcher_foreground = 2131165393;

    public static int ic_stat_ic_notification = 2131165402;

    public static int ice_icon1 = 2131165403;

    public static int icon = 2131165404;

    public static int input_style = 2131165405;

    public static int key = 2131165406;

    public static int no_internet = 2131165467;

    public static int p_image = 2131165481;

    public static int r_image = 2131165482;

    public static int radiused_layout = 2131165483;

    public static int radiused_white = 2131165484;

    public static int stars = 2131165485;

    public static int stoked = 2131165486;

    public static int tag = 2131165487;

    public static int tag2 = 2131165488;

    public static int vimg = 2131165492;

    public static int wicon = 2131165493;

    private drawable() {}
  }

  public static final class font {
    public static int bold = 2131230720;

    public static int extra = 2131230721;

    private font() {}
  }

  public static final class id {
    public static int back_button = 2131296345;

    public static int black_bomb = 2131296351;

    public static int bottom_sheet = 2131296355;

    public static int bottombar = 2131296357;

    public static int button_vpn = 2131296368;

    public static int c_text = 2131296369;

    public static int calculate_spin = 2131296371;

    public static int cancel = 2131296373;

    public static int card = 2131296375;

    public static int card_info = 2131296376;

    public static int choose_servers = 2131296388;

    public static int clicked = 2131296392;

    public static int confirm = 2131296401;

    public static int confirm_key = 2131296403;

    public static int confirm_ref = 2131296404;

    public static int constraintLayout = 2131296406;

    public static int contact = 2131296407;

    public static int copy = 2131296414;

    public static int copy_and_share = 2131296415;

    public static int copy_to_share = 2131296416;

    public static int counter = 2131296418;

    public static int coupon = 2131296420;

    public static int description = 2131296434;

    public static int dynamic_icon = 2131296457;

    public static int earn_ref = 2131296458;

    public static int edit_email = 2131296464;

    public static int end = 2131296469;

    public static int exit = 2131296473;

    public static int flag = 2131296488;

    public static int frame = 2131296495;

    public static int gridlayout = 2131296503;

    public static int header_info = 2131296507;

    public static int header_pts_info = 2131296508;

    public static int history_activity = 2131296512;

    public static int home = 2131296513;

    public static int home_fragment = 2131296515;

    public static int home_recycler = 2131296516;

    public static int ice_counter = 2131296519;

    public static int ice_earn = 2131296520;

    public static int ice_icon1 = 2131296521;

    public static int ices_win = 2131296522;

    public static int icon = 2131296523;

    public static int image = 2131296532;

    public static int image_ = 2131296533;

    public static int image_view = 2131296534;

    public static int image_vpn = 2131296535;

    public static int img = 2131296536;

    public static int info = 2131296540;

    public static int info_button = 2131296541;

    public static int key_card = 2131296548;

    public static int key_input = 2131296549;

    public static int loading = 2131296562;

    public static int loading_anim = 2131296563;

    public static int loading_layout = 2131296564;

    public static int login = 2131296565;

    public static int logo = 2131296566;

    public static int main_page = 2131296568;

    public static int my_cubes = 2131296628;

    public static int navigate = 2131296630;

    public static int navigation_activity = 2131296631;

    public static int no_internet = 2131296644;

    public static int no_offers_layer = 2131296645;

    public static int notification = 2131296649;

    public static int offer = 2131296655;

    public static int offer_img = 2131296656;

    public static int offer_title = 2131296657;

    public static int offers_made = 2131296658;

    public static int ok = 2131296659;

    public static int part_1 = 2131296685;

    public static int part_2 = 2131296686;

    public static int part_3 = 2131296687;

    public static int part_4 = 2131296688;

    public static int past_text = 2131296690;

    public static int pay_count = 2131296693;

    public static int payout = 2131296694;

    public static int payout_fragment = 2131296695;

    public static int pp = 2131296701;

    public static int price = 2131296703;

    public static int privacy_policy = 2131296704;

    public static int progressBar = 2131296705;

    public static int pts = 2131296708;

    public static int rate = 2131296711;

    public static int rate_button = 2131296712;

    public static int recycler = 2131296715;

    public static int red_counter = 2131296716;

    public static int red_cubes_earn = 2131296717;

    public static int red_win = 2131296718;

    public static int redcube = 2131296719;

    public static int referral = 2131296720;

    public static int referral_box = 2131296721;

    public static int referral_fragment = 2131296722;

    public static int referral_id = 2131296723;

    public static int retry = 2131296726;

    public static int server_choices = 2131296762;

    public static int server_name = 2131296763;

    public static int shared_red = 2131296766;

    public static int shared_text = 2131296767;

    public static int shared_text2 = 2131296768;

    public static int show_list = 2131296773;

    public static int show_toast = 2131296774;

    public static int skip_button = 2131296777;

    public static int spin = 2131296790;

    public static int start = 2131296801;

    public static int status = 2131296807;

    public static int status_color = 2131296808;

    public static int style = 2131296811;

    public static int switch_button = 2131296815;

    public static int tag = 2131296818;

    public static int terms_of_use = 2131296832;

    public static int text = 2131296833;

    public static int text_layout = 2131296844;

    public static int text_vpn = 2131296846;

    public static int ticket_card = 2131296853;

    public static int ticket_input = 2131296854;

    public static int title = 2131296856;

    public static int title_text = 2131296859;

    public static int tou = 2131296864;

    public static int url_text = 2131296878;

    public static int username = 2131296880;

    public static int waiting_layout = 2131296890;

    public static int waiting_offers = 2131296891;

    public static int white_bomb = 2131296893;

    private id() {}
  }

  public static final class layout {
    public static int activity_history = 2131492892;

    public static int activity_main = 2131492893;

    public static int activity_navigation = 2131492894;

    public static int activity_open = 2131492895;

    public static int activity_presplash = 2131492896;

    public static int activity_urlhistory = 2131492897;

    public static int alert_confirmation_layout = 2131492898;

    public static int banned_sheet = 2131492899;

    public static int behavior_offer_layout = 2131492900;

    public static int bottom_sheet = 2131492901;

    public static int card_payout = 2131492904;

    public static int confirm_layout = 2131492905;

    public static int error_dialog = 2131492922;

    public static int fragment_coupon = 2131492923;

    public static int fragment_home = 2131492924;

    public static int fragment_payout = 2131492925;

    public static int fragment_referral = 2131492926;

    public static int history_cards = 2131492927;

    public static int input_confirmation_layout = 2131492930;

    public static int loading_layout = 2131492932;

    public static int offer_layout = 2131492990;

    public static int rate_us = 2131492991;

    public static int red_cube_confirmation = 2131492992;

    public static int server_items = 2131492996;

    public static int video_card = 2131492998;

    public static int vpn_alert = 2131493000;

    private layout() {}
  }

  public static final class menu {
    public static int menu = 2131623936;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_ = 2131689473;

    public static int ic_launcher__round = 2131689474;

    public static int ic_launcher_foreground = 2131689475;

    public static int ic_launcher_foreground_ = 2131689476;

    public static int ic_launcher_round = 2131689477;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131886108;

    public static int at = 2131886110;

    public static int confirm_str = 2131886146;

    public static int exchange_ice_cubes = 2131886150;

    public static int gcm_defaultSenderId = 2131886158;

    public static int google_api_key = 2131886159;

    public static int google_app_id = 2131886160;

    public static int google_crash_reporting_api_key = 2131886161;

    public static int google_storage_bucket = 2131886162;

    public static int hello_blank_fragment = 2131886163;

    public static int home = 2131886165;

    public static int home_hint = 2131886166;

    public static int home_promo = 2131886167;

    public static int important_note = 2131886169;

    public static int notice = 2131886273;

    public static int project_id = 2131886279;

    public static int ref_p1 = 2131886280;

    public static int ref_p2 = 2131886281;

    public static int referral = 2131886282;

    public static int share_ref = 2131886287;

    public static int share_ref_pt2 = 2131886288;

    public static int ticket_toast = 2131886292;

    public static int total_pt = 2131886293;

    public static int web_client_id = 2131886294;

    private string() {}
  }

  public static final class style {
    public static int AppBottomSheetDialog = 2131951627;

    public static int AppModelStyle = 2131951628;

    public static int Theme_BombCash = 2131952163;

    public static int background = 2131952734;

    public static int cardColor = 2131952735;

    public static int hintColor = 2131952736;

    public static int hintColorBg = 2131952737;

    public static int roundedBackground = 2131952738;

    public static int secondCardColor = 2131952739;

    public static int textColor = 2131952740;

    public static int tintIcon = 2131952741;

    public static int tintProgressBar = 2131952742;

    private style() {}
  }

  public static final class xml {
    public static int activity_presplash_scene = 2132082688;

    public static int backup_rules = 2132082689;

    public static int data_extraction_rules = 2132082690;

    public static int network_security_config = 2132082693;

    private xml() {}
  }
}

/*
 * Declares 760 named int constants in one final class, each a public static final field whose
 * value is fixed at compile time, so the class holds no instance state and its members are read as
 * ViewIds.NAME. The values start at 2131296256 and rise by exactly one per declaration, ending at
 * 2131297015, so no two of them are equal. Declarations run in the character-code order of their
 * names: uppercase names come first, digits sort below uppercase letters, both sort below '_', and
 * numbered suffixes sort as text rather than as numbers. Each field is a constant variable, so
 * code that uses one gets the number copied into its own compiled class, and changing a value here
 * reaches only callers that are recompiled with it.
 */
package com.pelrorex.predictions;

/**
 * Marked final and holding nothing but constants, so there is nothing to subclass or configure. A
 * field's position follows from its value: value minus 2131296256 gives the zero-based declaration
 * index, so ALT is index 0 and zxccvb is index 759.
 */
public final class ViewIds {
  /**
   * Anchors the sequence: every later value equals 2131296256 plus its zero-based position. A new
   * field placed in the middle keeps that rule only if every value after it moves up by one.
   * Reusing an existing number makes two names equal, and a switch that uses both as case labels
   * then fails to compile with a duplicate case label.
   */
  public static final int ALT = 2131296256;

  /**
   * BubbleViewForProgress1 and BubbleViewForProgress2 are 2131296257 and 2131296258. They are one
   * apart only because no other name sorts between them; a name that sorts in that gap would
   * separate them.
   */
  public static final int BubbleViewForProgress1 = 2131296257;

  public static final int BubbleViewForProgress2 = 2131296258;

  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  public static final int GirlLogo = 2131296261;

  /**
   * Each Interval...Case name is followed directly by the same name with Tittle appended, because
   * a name sorts just before any longer name it begins. IntervalCurrentCase is 2131296262 and
   * IntervalCurrentCaseTittle is 2131296263, and the same one-apart pairing repeats for Max
   * (2131296264/265), Min (266/267), Month (268/269) and Week (270/271).
   */
  public static final int IntervalCurrentCase = 2131296262;

  public static final int IntervalCurrentCaseTittle = 2131296263;

  public static final int IntervalMaxCase = 2131296264;

  public static final int IntervalMaxCaseTittle = 2131296265;

  public static final int IntervalMinCase = 2131296266;

  public static final int IntervalMinCaseTittle = 2131296267;

  public static final int IntervalMonthCase = 2131296268;

  public static final int IntervalMonthCaseTittle = 2131296269;

  public static final int IntervalWeekCase = 2131296270;

  public static final int IntervalWeekCaseTittle = 2131296271;

  /**
   * META sorts among the mixed-case names purely by character code. It comes after
   * IntervalWeekCaseTittle (2131296271) at 2131296272 and before PriceCurrentCase, since 'M' lies
   * between 'I' and 'P'.
   */
  public static final int META = 2131296272;

  public static final int PriceCurrentCase = 2131296273;

  public static final int PriceMaxCase = 2131296274;

  public static final int PriceMinCase = 2131296275;

  /**
   * The four close names run Prediction, PredictionSave, Predictions, PredictionsSave, taking
   * 2131296276 to 2131296279. 'S' (code 83) sorts before 's' (code 115), so the Save form of the
   * singular name comes ahead of the plural.
   */
  public static final int PricePremiumPrediction = 2131296276;

  public static final int PricePremiumPredictionSave = 2131296277;

  public static final int PricePremiumPredictions = 2131296278;

  public static final int PricePremiumPredictionsSave = 2131296279;

  public static final int PriceWeekCase = 2131296280;

  public static final int ProgressBarPeriod = 2131296281;

  public static final int ProgressBarRate = 2131296282;

  public static final int SHIFT = 2131296283;

  public static final int SYM = 2131296284;

  /**
   * Text (2131296285) and text (2131296900) are separate fields because Java names are
   * case-sensitive. The same holds for Tittle (2131296290) and title (2131296924), so choosing a
   * name that differs only by case yields an entirely different number.
   */
  public static final int Text = 2131296285;

  public static final int TextMayBeLabel = 2131296286;

  /**
   * TextMayBeLabel (2131296286) precedes TextMayBeLabel2 (2131296287), and TextMayBeWin
   * (2131296288) precedes TextMayBeWinR (2131296289). In each pair the shorter prefix comes first.
   */
  public static final int TextMayBeLabel2 = 2131296287;

  public static final int TextMayBeWin = 2131296288;

  public static final int TextMayBeWinR = 2131296289;

  public static final int Tittle = 2131296290;

  /**
   * This is the first lowercase name. Every name starting with an uppercase letter sorts before
   * any name starting with a lowercase one, so the lowercase block begins here at 2131296291,
   * directly after Tittle at 2131296290.
   */
  public static final int accessibility_action_clickable_span = 2131296291;

  /**
   * The suffixes 0 to 31 are ordered as text, not as numbers. _1 is 2131296293, then _10 through
   * _19 take 2131296294 to 2131296303, and only then does _2 appear at 2131296304. Because of
   * this, a value cannot be found by adding the suffix number to the value of _0; each one has to
   * be referenced by its own name.
   */
  public static final int accessibility_custom_action_0 = 2131296292;

  public static final int accessibility_custom_action_1 = 2131296293;

  public static final int accessibility_custom_action_10 = 2131296294;

  public static final int accessibility_custom_action_11 = 2131296295;

  public static final int accessibility_custom_action_12 = 2131296296;

  public static final int accessibility_custom_action_13 = 2131296297;

  public static final int accessibility_custom_action_14 = 2131296298;

  public static final int accessibility_custom_action_15 = 2131296299;

  public static final int accessibility_custom_action_16 = 2131296300;

  public static final int accessibility_custom_action_17 = 2131296301;

  public static final int accessibility_custom_action_18 = 2131296302;

  public static final int accessibility_custom_action_19 = 2131296303;

  public static final int accessibility_custom_action_2 = 2131296304;

  public static final int accessibility_custom_action_20 = 2131296305;

  public static final int accessibility_custom_action_21 = 2131296306;

  public static final int accessibility_custom_action_22 = 2131296307;

  public static final int accessibility_custom_action_23 = 2131296308;

  public static final int accessibility_custom_action_24 = 2131296309;

  public static final int accessibility_custom_action_25 = 2131296310;

  public static final int accessibility_custom_action_26 = 2131296311;

  public static final int accessibility_custom_action_27 = 2131296312;

  public static final int accessibility_custom_action_28 = 2131296313;

  public static final int accessibility_custom_action_29 = 2131296314;

  public static final int accessibility_custom_action_3 = 2131296315;

  /**
   * _3 (2131296315) is followed by _30 and _31 (2131296316, 2131296317) before _4 appears at
   * 2131296318. That is why the block ends with _9 at 2131296323 rather than with _31.
   */
  public static final int accessibility_custom_action_30 = 2131296316;

  public static final int accessibility_custom_action_31 = 2131296317;

  public static final int accessibility_custom_action_4 = 2131296318;

  public static final int accessibility_custom_action_5 = 2131296319;

  public static final int accessibility_custom_action_6 = 2131296320;

  public static final int accessibility_custom_action_7 = 2131296321;

  public static final int accessibility_custom_action_8 = 2131296322;

  public static final int accessibility_custom_action_9 = 2131296323;

  /**
   * action0 comes before every action_ name because the digit '0' (code 48) sorts below '_' (code
   * 95). Its value, 2131296324, is 2131296256 plus its position 68.
   */
  public static final int action0 = 2131296324;

  /**
   * This name and action_savedPredictionsFragment_to_predictionActivity (2131296342) both end in
   * predictionActivity, which is itself a separate field at 2131296715. The three numbers are tied
   * only by where each name falls in the sorted list.
   */
  public static final int action_allPredictionsFragment_to_predictionActivity = 2131296325;

  /**
   * action_bar (2131296326) is followed directly by the six names that extend it, from
   * action_bar_activity_content to action_bar_title (2131296327 to 2131296332), because a name
   * sorts just before the longer names it begins.
   */
  public static final int action_bar = 2131296326;

  public static final int action_bar_activity_content = 2131296327;

  public static final int action_bar_container = 2131296328;

  public static final int action_bar_root = 2131296329;

  public static final int action_bar_spinner = 2131296330;

  public static final int action_bar_subtitle = 2131296331;

  public static final int action_bar_title = 2131296332;

  public static final int action_container = 2131296333;

  public static final int action_context_bar = 2131296334;

  public static final int action_divider = 2131296335;

  public static final int action_image = 2131296336;

  public static final int action_menu_divider = 2131296337;

  public static final int action_menu_presenter = 2131296338;

  public static final int action_mode_bar = 2131296339;

  public static final int action_mode_bar_stub = 2131296340;

  public static final int action_mode_close_button = 2131296341;

  public static final int action_savedPredictionsFragment_to_predictionActivity = 2131296342;

  public static final int action_search = 2131296343;

  public static final int action_text = 2131296344;

  public static final int actions = 2131296345;

  public static final int activity_chooser_view_content = 2131296346;

  public static final int add = 2131296347;

  public static final int add_new_comments = 2131296348;

  public static final int adjust_height = 2131296349;

  public static final int adjust_width = 2131296350;

  public static final int alertTitle = 2131296351;

  public static final int all = 2131296352;

  /**
   * allPredictionsFragment (2131296353) sits between all (2131296352) and
   * all_count_forecast_express (2131296354). savedPredictionsFragment repeats this at 2131296789,
   * just before saved_predictions_fragment at 2131296790. Camel-case and underscore spellings are
   * distinct fields with distinct values.
   */
  public static final int allPredictionsFragment = 2131296353;

  public static final int all_count_forecast_express = 2131296354;

  public static final int all_predictions_fragment = 2131296355;

  public static final int all_predictions_frame = 2131296356;

  public static final int all_predictions_graph = 2131296357;

  public static final int always = 2131296358;

  public static final int analytics_container = 2131296359;

  public static final int analytics_full = 2131296360;

  public static final int analytics_short = 2131296361;

  public static final int analytics_tv = 2131296362;

  public static final int app_graph = 2131296363;

  public static final int archive_description = 2131296364;

  public static final int archive_tv = 2131296365;

  public static final int arrow_view = 2131296366;

  public static final int arrow_view_rg = 2131296367;

  public static final int async = 2131296368;

  public static final int auto = 2131296369;

  public static final int automatic = 2131296370;

  public static final int back = 2131296371;

  public static final int ball_image = 2131296372;

  public static final int beginning = 2131296373;

  public static final int bet_layout = 2131296374;

  public static final int between_view = 2131296375;

  public static final int bg_prediction = 2131296376;

  public static final int bgnImg = 2131296377;

  public static final int blocking = 2131296378;

  /**
   * The bookmkr_ group runs btn, desc, img, name, numb, title at 2131296379 to 2131296384.
   * get_bookmkr_btn is not part of this run and sits at 2131296564, because names are grouped only
   * by their leading characters.
   */
  public static final int bookmkr_btn = 2131296379;

  public static final int bookmkr_desc = 2131296380;

  public static final int bookmkr_img = 2131296381;

  public static final int bookmkr_name = 2131296382;

  public static final int bookmkr_numb = 2131296383;

  public static final int bookmkr_title = 2131296384;

  public static final int bottom = 2131296385;

  public static final int bottom_line = 2131296386;

  public static final int bottom_navigation = 2131296387;

  public static final int bottom_view = 2131296388;

  public static final int box_count = 2131296389;

  public static final int browser_actions_header_text = 2131296390;

  public static final int browser_actions_menu_item_icon = 2131296391;

  public static final int browser_actions_menu_item_text = 2131296392;

  public static final int browser_actions_menu_items = 2131296393;

  public static final int browser_actions_menu_view = 2131296394;

  public static final int btn = 2131296395;

  public static final int btnClose = 2131296396;

  /**
   * Camel-case names such as btnClose and btnSubscribeBack come before btn_all_comments because
   * uppercase letters have lower codes than '_'. btnSubscribeHomeToolbar is 2131296400 and
   * btn_all_comments is 2131296401.
   */
  public static final int btnSubscribeBack = 2131296397;

  public static final int btnSubscribeCalcToolbar = 2131296398;

  public static final int btnSubscribeGoing = 2131296399;

  public static final int btnSubscribeHomeToolbar = 2131296400;

  public static final int btn_all_comments = 2131296401;

  public static final int btn_open_gallery = 2131296402;

  public static final int btn_reload = 2131296403;

  public static final int btn_responsible_gaming = 2131296404;

  public static final int btn_take_photo = 2131296405;

  public static final int btn_text = 2131296406;

  public static final int btn_text_vip = 2131296407;

  public static final int btn_vip = 2131296408;

  public static final int button = 2131296409;

  public static final int buttonPanel = 2131296410;

  public static final int calculator_tv = 2131296411;

  public static final int cancel = 2131296412;

  public static final int cancel_action = 2131296413;

  public static final int cancel_button = 2131296414;

  public static final int card_holder1 = 2131296415;

  public static final int card_holder2 = 2131296416;

  public static final int center = 2131296417;

  public static final int center_horizontal = 2131296418;

  public static final int center_vertical = 2131296419;

  public static final int change_tick = 2131296420;

  public static final int checkbox = 2131296421;

  public static final int chip_group = 2131296422;

  public static final int chronometer = 2131296423;

  public static final int clip_horizontal = 2131296424;

  public static final int clip_vertical = 2131296425;

  public static final int close_btn = 2131296426;

  public static final int close_dialog = 2131296427;

  public static final int close_icon = 2131296428;

  public static final int coefficient_1 = 2131296429;

  public static final int coefficient_2 = 2131296430;

  public static final int coefficient_3 = 2131296431;

  public static final int collapseActionView = 2131296432;

  /**
   * The ten com_facebook_ names take 2131296433 to 2131296442 and are ordinary fields like the
   * rest. They come before command1 because, after the shared com, '_' (code 95) sorts below 'm'
   * (code 109).
   */
  public static final int com_facebook_body_frame = 2131296433;

  public static final int com_facebook_button_xout = 2131296434;

  public static final int com_facebook_device_auth_instructions = 2131296435;

  public static final int com_facebook_fragment_container = 2131296436;

  public static final int com_facebook_login_fragment_progress_bar = 2131296437;

  public static final int com_facebook_smart_instructions_0 = 2131296438;

  public static final int com_facebook_smart_instructions_or = 2131296439;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296440;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296441;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296442;

  /**
   * command1, command1_flag and command1_flag_root take 2131296443 to 2131296445, and the command2
   * trio repeats the pattern at 2131296446 to 2131296448. Names such as flag_root1 are placed by
   * their own first letters, at 2131296540.
   */
  public static final int command1 = 2131296443;

  public static final int command1_flag = 2131296444;

  public static final int command1_flag_root = 2131296445;

  public static final int command2 = 2131296446;

  public static final int command2_flag = 2131296447;

  public static final int command2_flag_root = 2131296448;

  public static final int comment_reply = 2131296449;

  public static final int comment_text = 2131296450;

  public static final int comment_time = 2131296451;

  /**
   * commentator follows comment_time (2131296451) at 2131296452. After the shared comment, the '_'
   * of comment_time has code 95 and the 'a' of commentator has code 97.
   */
  public static final int commentator = 2131296452;

  public static final int commentator_ava = 2131296453;

  public static final int commentator_myava = 2131296454;

  public static final int commentator_old = 2131296455;

  public static final int commentator_old_ic = 2131296456;

  public static final int confirmation_code = 2131296457;

  public static final int container = 2131296458;

  public static final int content = 2131296459;

  public static final int contentPanel = 2131296460;

  public static final int content_linear = 2131296461;

  public static final int coordinator = 2131296462;

  public static final int correctionsLongtext = 2131296463;

  public static final int correctionsTitle = 2131296464;

  public static final int count = 2131296465;

  public static final int count_comments_root = 2131296466;

  public static final int count_num_comments = 2131296467;

  public static final int count_num_comments_description = 2131296468;

  public static final int current = 2131296469;

  /**
   * currentSel sits between current (2131296469) and current_lang (2131296471) because 'S' (83) is
   * lower than '_' (95). The same rule places maxSel (2131296648), minSel (2131296655) and weekSel
   * (2131296999) straight after max, min and week.
   */
  public static final int currentSel = 2131296470;

  public static final int current_lang = 2131296471;

  public static final int current_lang_en = 2131296472;

  public static final int custom = 2131296473;

  public static final int customPanel = 2131296474;

  public static final int cut = 2131296475;

  public static final int dark = 2131296476;

  public static final int dataBinding = 2131296477;

  public static final int dateText = 2131296478;

  public static final int day_layout = 2131296479;

  public static final int day_tv = 2131296480;

  public static final int decor_content_parent = 2131296481;

  public static final int default_activity_button = 2131296482;

  public static final int description = 2131296483;

  public static final int design_bottom_sheet = 2131296484;

  public static final int design_menu_item_action_area = 2131296485;

  public static final int design_menu_item_action_area_stub = 2131296486;

  public static final int design_menu_item_text = 2131296487;

  public static final int design_navigation_view = 2131296488;

  public static final int diagram1 = 2131296489;

  public static final int diagram2 = 2131296490;

  public static final int dialog_button = 2131296491;

  public static final int disableHome = 2131296492;

  public static final int display_always = 2131296493;

  public static final int div_view_for_express = 2131296494;

  /**
   * draw1 and draw2 (2131296495, 2131296496) come before draw_text and draw_tittle because digits
   * have lower codes than '_'. For the same reason, flag1 and flag2 (2131296535, 2131296536)
   * precede flag_1 and flag_2.
   */
  public static final int draw1 = 2131296495;

  public static final int draw2 = 2131296496;

  public static final int draw_text = 2131296497;

  public static final int draw_tittle = 2131296498;

  public static final int economy_max = 2131296499;

  public static final int economy_min = 2131296500;

  public static final int economy_month = 2131296501;

  public static final int edit_query = 2131296502;

  public static final int empty_selection = 2131296503;

  public static final int end = 2131296504;

  public static final int end_padder = 2131296505;

  public static final int enterAlways = 2131296506;

  public static final int enterAlwaysCollapsed = 2131296507;

  public static final int exitUntilCollapsed = 2131296508;

  public static final int expand_activities_button = 2131296509;

  public static final int expanded_menu = 2131296510;

  public static final int expressBonusItem = 2131296511;

  public static final int express_rate = 2131296512;

  public static final int factor_text = 2131296513;

  public static final int factor_tittle = 2131296514;

  public static final int fade = 2131296515;

  /**
   * faqFragment (2131296516) and faq_fragment (2131296520) are separate values, with
   * faq_description_italic, faq_description_layout and faq_description_tv between them since '_d'
   * sorts before '_f'. newsFragment and news_fragment follow the same pattern at 2131296675 and
   * 2131296676.
   */
  public static final int faqFragment = 2131296516;

  public static final int faq_description_italic = 2131296517;

  public static final int faq_description_layout = 2131296518;

  public static final int faq_description_tv = 2131296519;

  public static final int faq_fragment = 2131296520;

  public static final int faq_frame = 2131296521;

  public static final int faq_graph = 2131296522;

  public static final int faq_recycler = 2131296523;

  public static final int faq_text_tv = 2131296524;

  public static final int faq_title_tv = 2131296525;

  public static final int fast_ask_tittle = 2131296526;

  public static final int fi_academy_recycler = 2131296527;

  public static final int fill = 2131296528;

  public static final int fill_horizontal = 2131296529;

  public static final int fill_vertical = 2131296530;

  public static final int filled = 2131296531;

  public static final int filter_chip = 2131296532;

  public static final int first = 2131296533;

  public static final int fixed = 2131296534;

  public static final int flag1 = 2131296535;

  public static final int flag2 = 2131296536;

  /**
   * flag_1 and flag1 differ only by the underscore, yet they are separate constants, 2131296537
   * and 2131296535, so a reference must match the exact spelling.
   */
  public static final int flag_1 = 2131296537;

  public static final int flag_2 = 2131296538;

  public static final int flag_header = 2131296539;

  public static final int flag_root1 = 2131296540;

  public static final int flag_root2 = 2131296541;

  public static final int forecast_1 = 2131296542;

  public static final int forecast_2 = 2131296543;

  public static final int forecast_3 = 2131296544;

  public static final int forecast_layout = 2131296545;

  public static final int forecast_layout_1 = 2131296546;

  public static final int forecast_layout_2 = 2131296547;

  public static final int forecast_layout_3 = 2131296548;

  public static final int forecasts_frame = 2131296549;

  public static final int forecasts_layout = 2131296550;

  public static final int forever = 2131296551;

  public static final int forgot_pass_tv = 2131296552;

  public static final int fragment_container_view_tag = 2131296553;

  /**
   * frameForecasts (2131296554) comes after fragment_container_view_tag (2131296553) because 'g'
   * precedes 'm'. It comes before frame_for_express (2131296555) because 'F' (70) precedes '_'
   * (95).
   */
  public static final int frameForecasts = 2131296554;

  public static final int frame_for_express = 2131296555;

  public static final int frame_for_limited_order = 2131296556;

  public static final int frame_hideShowMore = 2131296557;

  public static final int frame_hideShowSeeAll = 2131296558;

  public static final int frame_logoCommandGuest = 2131296559;

  public static final int frame_logoCommandHome = 2131296560;

  public static final int frame_scope_command = 2131296561;

  public static final int free_in_month = 2131296562;

  public static final int free_in_week = 2131296563;

  public static final int get_bookmkr_btn = 2131296564;

  public static final int ghost_view = 2131296565;

  public static final int girls_video = 2131296566;

  public static final int glide_custom_view_target_tag = 2131296567;

  public static final int go_start = 2131296568;

  public static final int google_sign_in_frame = 2131296569;

  public static final int grass_video = 2131296570;

  public static final int group_divider = 2131296571;

  public static final int guest_last_game1_command1_flag_root = 2131296572;

  public static final int guest_last_game1_command2_flag_root = 2131296573;

  public static final int guest_team = 2131296574;

  public static final int head = 2131296575;

  public static final int hideSeeAll = 2131296576;

  public static final int hideShowMore = 2131296577;

  public static final int history_count = 2131296578;

  public static final int home = 2131296579;

  public static final int homeAsUp = 2131296580;

  public static final int home_team = 2131296581;

  public static final int horizontal = 2131296582;

  /**
   * The ic_ names come before icon (2131296586) because '_' (95) is below 'o' (111), so
   * ic_saved_for_one at 2131296585 is the last of them.
   */
  public static final int ic_fi_academy = 2131296583;

  public static final int ic_saved_for_all = 2131296584;

  public static final int ic_saved_for_one = 2131296585;

  public static final int icon = 2131296586;

  public static final int iconSubscribeCalcToolbar = 2131296587;

  public static final int icon_cup = 2131296588;

  public static final int icon_group = 2131296589;

  public static final int icon_only = 2131296590;

  public static final int ifRoom = 2131296591;

  public static final int image = 2131296592;

  public static final int image_view_crop = 2131296593;

  public static final int image_view_state_aspect_ratio = 2131296594;

  public static final int image_view_state_rotate = 2131296595;

  public static final int image_view_state_scale = 2131296596;

  public static final int indicator_grass = 2131296597;

  public static final int indicator_teacher = 2131296598;

  public static final int info = 2131296599;

  public static final int inline = 2131296600;

  public static final int input_root = 2131296601;

  public static final int input_root_comment = 2131296602;

  public static final int input_text_comment = 2131296603;

  public static final int italic = 2131296604;

  public static final int item_touch_helper_previous_elevation = 2131296605;

  /**
   * ivImage (2131296606) precedes iv_logoCommandGuest (2131296607) because 'I' (73) sorts below
   * '_' (95). Each iv_logoCommand name is followed directly by its _compare form, for example Home
   * at 2131296609 and its _compare form at 2131296610.
   */
  public static final int ivImage = 2131296606;

  public static final int iv_logoCommandGuest = 2131296607;

  public static final int iv_logoCommandGuest_compare = 2131296608;

  public static final int iv_logoCommandHome = 2131296609;

  public static final int iv_logoCommandHome_compare = 2131296610;

  public static final int koef = 2131296611;

  public static final int koef_express = 2131296612;

  public static final int label_day_free = 2131296613;

  public static final int labeled = 2131296614;

  public static final int lang = 2131296615;

  public static final int lang_linear = 2131296616;

  public static final int large = 2131296617;

  public static final int largeLabel = 2131296618;

  public static final int last_games_recycler1 = 2131296619;

  public static final int last_games_recycler2 = 2131296620;

  public static final int launcher_progress = 2131296621;

  public static final int layout_aspect_ratio = 2131296622;

  public static final int layout_rotate_wheel = 2131296623;

  public static final int layout_scale_wheel = 2131296624;

  public static final int league_and_date = 2131296625;

  public static final int league_name = 2131296626;

  public static final int left = 2131296627;

  public static final int left_line = 2131296628;

  public static final int light = 2131296629;

  public static final int line1 = 2131296630;

  public static final int line3 = 2131296631;

  public static final int listMode = 2131296632;

  public static final int list_item = 2131296633;

  public static final int logo = 2131296634;

  public static final int logout_tv = 2131296635;

  public static final int lose_text = 2131296636;

  public static final int lose_tittle = 2131296637;

  public static final int loss1 = 2131296638;

  public static final int loss2 = 2131296639;

  public static final int managerQuestion = 2131296640;

  public static final int mask = 2131296641;

  public static final int mask_prediction = 2131296642;

  public static final int masked = 2131296643;

  public static final int match_day = 2131296644;

  public static final int match_image = 2131296645;

  public static final int match_time = 2131296646;

  public static final int max = 2131296647;

  public static final int maxSel = 2131296648;

  public static final int media_actions = 2131296649;

  public static final int menu_crop = 2131296650;

  public static final int message = 2131296651;

  public static final int messenger_send_button = 2131296652;

  public static final int middle = 2131296653;

  public static final int min = 2131296654;

  public static final int minSel = 2131296655;

  public static final int mini = 2131296656;

  public static final int month = 2131296657;

  public static final int month_sub_layout = 2131296658;

  public static final int more_frame = 2131296659;

  public static final int mtrl_child_content_container = 2131296660;

  public static final int mtrl_internal_children_alpha_tag = 2131296661;

  public static final int multiply = 2131296662;

  public static final int nav_controller_view_tag = 2131296663;

  public static final int navigation_header_container = 2131296664;

  public static final int nest_comments = 2131296665;

  public static final int never = 2131296666;

  public static final int never_display = 2131296667;

  /**
   * newPremiumPrognozSwitch, newPrognozSwitch and newResultSwitch take 2131296668 to 2131296670.
   * new_prognoz_switch and new_result_switch take 2131296672 and 2131296673, so all five are
   * distinct values. The underscore forms come later because '_' sorts after uppercase letters,
   * and new_comments_btn (2131296671) falls between the two groups.
   */
  public static final int newPremiumPrognozSwitch = 2131296668;

  public static final int newPrognozSwitch = 2131296669;

  public static final int newResultSwitch = 2131296670;

  public static final int new_comments_btn = 2131296671;

  public static final int new_prognoz_switch = 2131296672;

  public static final int new_result_switch = 2131296673;

  public static final int new_status_text = 2131296674;

  public static final int newsFragment = 2131296675;

  public static final int news_fragment = 2131296676;

  public static final int news_frame = 2131296677;

  public static final int news_graph = 2131296678;

  public static final int news_recycler = 2131296679;

  public static final int none = 2131296680;

  public static final int normal = 2131296681;

  public static final int notification = 2131296682;

  public static final int notification_background = 2131296683;

  public static final int notification_main_column = 2131296684;

  public static final int notification_main_column_container = 2131296685;

  public static final int ok = 2131296686;

  public static final int old_prediction_holder = 2131296687;

  public static final int onAttachStateChangeListener = 2131296688;

  public static final int onDateChanged = 2131296689;

  public static final int one_count_forecast_express = 2131296690;

  public static final int open_button = 2131296691;

  public static final int open_graph = 2131296692;

  public static final int or_tv = 2131296693;

  public static final int outline = 2131296694;

  /**
   * own0 to own3 take 2131296695 to 2131296698 in numeric order only because single-digit suffixes
   * sort the same as text and as numbers. A name such as own10 would fall between own1 and own2.
   */
  public static final int own0 = 2131296695;

  public static final int own1 = 2131296696;

  public static final int own2 = 2131296697;

  public static final int own3 = 2131296698;

  public static final int page = 2131296699;

  public static final int pager_graws = 2131296700;

  public static final int panel_1 = 2131296701;

  public static final int panel_1_ic = 2131296702;

  public static final int panel_2 = 2131296703;

  public static final int panel_2_ic = 2131296704;

  public static final int panel_vip = 2131296705;

  public static final int panels = 2131296706;

  public static final int parallax = 2131296707;

  public static final int parentPanel = 2131296708;

  public static final int parent_matrix = 2131296709;

  public static final int part1 = 2131296710;

  public static final int part2 = 2131296711;

  public static final int pay_see_first_tv = 2131296712;

  public static final int pay_see_second_tv = 2131296713;

  public static final int pin = 2131296714;

  public static final int predictionActivity = 2131296715;

  public static final int prediction_linear = 2131296716;

  public static final int prediction_pager = 2131296717;

  public static final int prediction_progress = 2131296718;

  public static final int prediction_rate = 2131296719;

  public static final int prediction_tab = 2131296720;

  public static final int predictions_recycler = 2131296721;

  /**
   * prem_tv (2131296722) precedes premiumBonusItem (2131296723) because, after the shared prem,
   * '_' (95) is lower than 'i' (105).
   */
  public static final int prem_tv = 2131296722;

  public static final int premiumBonusItem = 2131296723;

  public static final int premium_view = 2131296724;

  public static final int price_month = 2131296725;

  public static final int price_tv = 2131296726;

  public static final int price_week = 2131296727;

  public static final int profile_avatar = 2131296728;

  public static final int profile_email_et = 2131296729;

  public static final int profile_email_tv = 2131296730;

  public static final int profile_frame = 2131296731;

  public static final int profile_name_et = 2131296732;

  public static final int profile_name_tv = 2131296733;

  public static final int profile_surname_et = 2131296734;

  public static final int progress = 2131296735;

  public static final int progress_bar = 2131296736;

  public static final int progress_circular = 2131296737;

  public static final int progress_horizontal = 2131296738;

  public static final int push_data = 2131296739;

  public static final int radio = 2131296740;

  public static final int random_team_flag = 2131296741;

  public static final int random_team_name = 2131296742;

  public static final int rateBtnFrame = 2131296743;

  public static final int rateBtnFrameTittle = 2131296744;

  public static final int rate_express_tv = 2131296745;

  public static final int rb_en = 2131296746;

  public static final int rb_ru = 2131296747;

  public static final int recycler_view = 2131296748;

  public static final int recycler_view_comments = 2131296749;

  public static final int reliable_bookmaker = 2131296750;

  public static final int rg_language = 2131296751;

  public static final int right = 2131296752;

  public static final int right_icon = 2131296753;

  public static final int right_line = 2131296754;

  public static final int right_side = 2131296755;

  public static final int risk_insurance_text = 2131296756;

  public static final int root_activity_comments = 2131296757;

  public static final int root_analytics = 2131296758;

  public static final int root_analytics_short = 2131296759;

  public static final int root_answers = 2131296760;

  public static final int root_comments = 2131296761;

  public static final int root_comments_my = 2131296762;

  public static final int root_comparison = 2131296763;

  public static final int root_comparison_last_game1 = 2131296764;

  public static final int root_comparison_last_game2 = 2131296765;

  public static final int root_economy_max = 2131296766;

  public static final int root_economy_min = 2131296767;

  public static final int root_economy_month = 2131296768;

  /**
   * root_forecast_0 to root_forecast_2 (2131296769 to 2131296771) count from 0, while forecast_1
   * to forecast_3 (2131296542 to 2131296544) count from 1. The same suffix digit therefore does
   * not pair names across the two sets.
   */
  public static final int root_forecast_0 = 2131296769;

  public static final int root_forecast_1 = 2131296770;

  public static final int root_forecast_2 = 2131296771;

  public static final int root_info = 2131296772;

  public static final int root_koef = 2131296773;

  public static final int root_main_activity = 2131296774;

  public static final int root_meeting = 2131296775;

  public static final int root_meeting_history = 2131296776;

  public static final int root_not_active = 2131296777;

  public static final int root_scope = 2131296778;

  public static final int root_scroll = 2131296779;

  public static final int root_showmore = 2131296780;

  public static final int root_total_rate = 2131296781;

  public static final int root_training = 2131296782;

  public static final int rotate_scroll_wheel = 2131296783;

  public static final int rounded = 2131296784;

  public static final int save_image_matrix = 2131296785;

  public static final int save_non_transition_alpha = 2131296786;

  public static final int save_prediction = 2131296787;

  public static final int save_scale_type = 2131296788;

  public static final int savedPredictionsFragment = 2131296789;

  public static final int saved_predictions_fragment = 2131296790;

  public static final int saved_predictions_frame = 2131296791;

  public static final int saved_predictions_graph = 2131296792;

  public static final int scale = 2131296793;

  public static final int scale_scroll_wheel = 2131296794;

  public static final int scope = 2131296795;

  public static final int score = 2131296796;

  public static final int score_layout = 2131296797;

  public static final int screen = 2131296798;

  public static final int scroll = 2131296799;

  public static final int scrollIndicatorDown = 2131296800;

  public static final int scrollIndicatorUp = 2131296801;

  public static final int scrollView = 2131296802;

  public static final int scrollable = 2131296803;

  public static final int search_badge = 2131296804;

  public static final int search_bar = 2131296805;

  public static final int search_button = 2131296806;

  public static final int search_close_btn = 2131296807;

  public static final int search_edit_frame = 2131296808;

  public static final int search_go_btn = 2131296809;

  public static final int search_mag_icon = 2131296810;

  public static final int search_plate = 2131296811;

  public static final int search_src_text = 2131296812;

  public static final int search_voice_btn = 2131296813;

  public static final int second = 2131296814;

  public static final int second_d = 2131296815;

  public static final int select_dialog_listview = 2131296816;

  public static final int selected = 2131296817;

  public static final int sendBtn = 2131296818;

  public static final int separator_description = 2131296819;

  public static final int separator_text = 2131296820;

  public static final int separator_textRight = 2131296821;

  public static final int setting_event_close = 2131296822;

  public static final int shortcut = 2131296823;

  public static final int showCustom = 2131296824;

  public static final int showHome = 2131296825;

  public static final int showTitle = 2131296826;

  public static final int sign_email_et = 2131296827;

  public static final int sign_in_btn = 2131296828;

  public static final int sign_in_title = 2131296829;

  public static final int sign_name_et = 2131296830;

  public static final int sign_name_frame = 2131296831;

  public static final int sign_or_login_tv = 2131296832;

  public static final int sign_pass_et = 2131296833;

  public static final int sign_surname_et = 2131296834;

  public static final int sign_surname_frame = 2131296835;

  public static final int slide = 2131296836;

  public static final int small = 2131296837;

  public static final int smallLabel = 2131296838;

  public static final int snackbar_action = 2131296839;

  public static final int snackbar_text = 2131296840;

  public static final int snap = 2131296841;

  public static final int snapMargins = 2131296842;

  public static final int spacer = 2131296843;

  public static final int split_action_bar = 2131296844;

  public static final int src_atop = 2131296845;

  public static final int src_in = 2131296846;

  public static final int src_over = 2131296847;

  public static final int standard = 2131296848;

  public static final int start = 2131296849;

  public static final int state_aspect_ratio = 2131296850;

  public static final int state_rotate = 2131296851;

  public static final int state_scale = 2131296852;

  /**
   * statusGame (2131296853) precedes status_bar_latest_event_content (2131296854) because 'G' (71)
   * sorts below '_' (95), so the camel-case name sits ahead of the whole status_ run.
   */
  public static final int statusGame = 2131296853;

  public static final int status_bar_latest_event_content = 2131296854;

  public static final int status_bet = 2131296855;

  public static final int status_layout = 2131296856;

  public static final int status_text = 2131296857;

  /**
   * status_title and status_tittle are separate fields one apart, 2131296858 and 2131296859. Their
   * order is set by 'l' (108) coming before 't' (116).
   */
  public static final int status_title = 2131296858;

  public static final int status_tittle = 2131296859;

  public static final int stretch = 2131296860;

  public static final int subIconOk1 = 2131296861;

  public static final int subIconOk2 = 2131296862;

  public static final int subIconOk3 = 2131296863;

  public static final int subIconOk4 = 2131296864;

  public static final int sub_pager = 2131296865;

  public static final int sub_recycler = 2131296866;

  public static final int sub_title = 2131296867;

  public static final int submenuarrow = 2131296868;

  public static final int submit_area = 2131296869;

  public static final int subscribe_description = 2131296870;

  public static final int subscribe_toolbar = 2131296871;

  public static final int subscribe_tv1 = 2131296872;

  public static final int subscribe_tv2 = 2131296873;

  /**
   * subscribtion_imageview1 (2131296874) precedes subscription_data (2131296875) because the two
   * spellings first differ at 'b' versus 'p'. subscribe_tv1 and subscribe_tv2 come before both,
   * since 'e' is below 't'.
   */
  public static final int subscribtion_imageview1 = 2131296874;

  public static final int subscription_data = 2131296875;

  public static final int supportInputField = 2131296876;

  public static final int supportOkButton = 2131296877;

  public static final int supportSendMail = 2131296878;

  public static final int supportSendMailFrame = 2131296879;

  public static final int swipe_refresh = 2131296880;

  /**
   * tRoot and tRoot1 to tRoot3 (2131296881 to 2131296884) follow swipe_refresh and precede
   * tabMode, because after the shared t, 'R' (82) sorts below 'a' (97).
   */
  public static final int tRoot = 2131296881;

  public static final int tRoot1 = 2131296882;

  public static final int tRoot2 = 2131296883;

  public static final int tRoot3 = 2131296884;

  public static final int tabMode = 2131296885;

  public static final int tag_accessibility_actions = 2131296886;

  public static final int tag_accessibility_clickable_spans = 2131296887;

  public static final int tag_accessibility_heading = 2131296888;

  public static final int tag_accessibility_pane_title = 2131296889;

  public static final int tag_screen_reader_focusable = 2131296890;

  public static final int tag_transition_group = 2131296891;

  public static final int tag_unhandled_key_event_manager = 2131296892;

  public static final int tag_unhandled_key_listeners = 2131296893;

  public static final int team_1_goals = 2131296894;

  public static final int team_2_goals = 2131296895;

  public static final int team_name_1 = 2131296896;

  public static final int team_name_2 = 2131296897;

  public static final int team_name_header = 2131296898;

  public static final int test_predictions_recycler = 2131296899;

  /**
   * text (2131296900) is followed by text2, then the camel-case names from textInputEditText
   * (2131296902) to textWatcher (2131296906), and only then by the text_ names. textinput_counter
   * follows the text_ names at 2131296913 because 'i' (105) is above '_' (95).
   */
  public static final int text = 2131296900;

  public static final int text2 = 2131296901;

  public static final int textInputEditText = 2131296902;

  public static final int textSpacerNoButtons = 2131296903;

  public static final int textSpacerNoTitle = 2131296904;

  public static final int textStart = 2131296905;

  public static final int textWatcher = 2131296906;

  public static final int text_dialog = 2131296907;

  public static final int text_input_password_toggle = 2131296908;

  public static final int text_saved_for_all = 2131296909;

  public static final int text_saved_for_one = 2131296910;

  public static final int text_view_rotate = 2131296911;

  public static final int text_view_scale = 2131296912;

  public static final int textinput_counter = 2131296913;

  public static final int textinput_error = 2131296914;

  public static final int textinput_helper_text = 2131296915;

  public static final int third = 2131296916;

  public static final int tick = 2131296917;

  public static final int time = 2131296918;

  public static final int time_for_premium_layout = 2131296919;

  public static final int time_for_premium_tv = 2131296920;

  public static final int time_layout = 2131296921;

  public static final int time_tittle = 2131296922;

  public static final int timer_sale = 2131296923;

  public static final int title = 2131296924;

  public static final int titleDividerNoCustom = 2131296925;

  public static final int titleText = 2131296926;

  public static final int title_comments = 2131296927;

  public static final int title_dialog = 2131296928;

  public static final int title_express = 2131296929;

  public static final int title_template = 2131296930;

  public static final int tittle_frame = 2131296931;

  public static final int today_prediction_card = 2131296932;

  public static final int toolbar = 2131296933;

  public static final int toolbar_title = 2131296934;

  public static final int top = 2131296935;

  public static final int topPanel = 2131296936;

  public static final int top_view = 2131296937;

  public static final int total_rate_tv = 2131296938;

  public static final int touch_outside = 2131296939;

  public static final int trainingIV_forGirl = 2131296940;

  public static final int trainingImage = 2131296941;

  public static final int trainingText = 2131296942;

  public static final int trainingTitle = 2131296943;

  public static final int transition_current_scene = 2131296944;

  public static final int transition_layout_save = 2131296945;

  public static final int transition_position = 2131296946;

  public static final int transition_scene_layoutid_cache = 2131296947;

  public static final int transition_transform = 2131296948;

  public static final int tvCustomPushText = 2131296949;

  public static final int tvCustomPushTitle = 2131296950;

  public static final int tvText = 2131296951;

  public static final int tvTypeRatePlan = 2131296952;

  /**
   * tv_coefficient_0 to _2 and tv_forecast_0 to _2 count from 0, whereas coefficient_1 to
   * coefficient_3 (2131296429 to 2131296431) count from 1. tv_coefficient_0 is 2131296953,
   * position 697 in the list.
   */
  public static final int tv_coefficient_0 = 2131296953;

  public static final int tv_coefficient_1 = 2131296954;

  public static final int tv_coefficient_2 = 2131296955;

  public static final int tv_deeplink = 2131296956;

  public static final int tv_forecast_0 = 2131296957;

  public static final int tv_forecast_1 = 2131296958;

  public static final int tv_forecast_2 = 2131296959;

  /**
   * Each tv_nameCommand name is followed by its _compare form and then its _compare_tittle form:
   * the Guest trio takes 2131296960 to 2131296962 and the Home trio 2131296963 to 2131296965.
   * Guest precedes Home because 'G' is below 'H'.
   */
  public static final int tv_nameCommandGuest = 2131296960;

  public static final int tv_nameCommandGuest_compare = 2131296961;

  public static final int tv_nameCommandGuest_compare_tittle = 2131296962;

  public static final int tv_nameCommandHome = 2131296963;

  public static final int tv_nameCommandHome_compare = 2131296964;

  public static final int tv_nameCommandHome_compare_tittle = 2131296965;

  public static final int tv_nameEvent = 2131296966;

  public static final int tv_open_gallery = 2131296967;

  public static final int tv_scopeCommandGuest = 2131296968;

  public static final int tv_scopeCommandHome = 2131296969;

  public static final int tv_startGame_date = 2131296970;

  public static final int tv_startGame_time = 2131296971;

  public static final int tv_status_game = 2131296972;

  public static final int tv_take_photo = 2131296973;

  public static final int tv_timer = 2131296974;

  public static final int tv_timer_label = 2131296975;

  public static final int ucrop = 2131296976;

  public static final int ucrop_frame = 2131296977;

  public static final int ucrop_photobox = 2131296978;

  public static final int uniform = 2131296979;

  public static final int unknown = 2131296980;

  public static final int unlabeled = 2131296981;

  public static final int up = 2131296982;

  public static final int uploading_progress = 2131296983;

  public static final int useLogo = 2131296984;

  public static final int user_avatar = 2131296985;

  public static final int user_data_tv = 2131296986;

  public static final int user_email_tv = 2131296987;

  public static final int version_frame = 2131296988;

  public static final int version_tv = 2131296989;

  public static final int vertical = 2131296990;

  public static final int view_offset_helper = 2131296991;

  public static final int view_overlay = 2131296992;

  public static final int viewpager_training = 2131296993;

  public static final int vip_plus_4_tv = 2131296994;

  public static final int visible = 2131296995;

  public static final int visible_removing_fragment_view_tag = 2131296996;

  public static final int vs_tv = 2131296997;

  public static final int week = 2131296998;

  public static final int weekSel = 2131296999;

  /**
   * week_lable (2131297000) comes after weekSel (2131296999) and before week_sub_header_tv
   * (2131297001), because after the shared week_, 'l' (108) is below 's' (115).
   */
  public static final int week_lable = 2131297000;

  public static final int week_sub_header_tv = 2131297001;

  public static final int week_sub_layout = 2131297002;

  public static final int wide = 2131297003;

  public static final int win1 = 2131297004;

  public static final int win2 = 2131297005;

  public static final int win_text = 2131297006;

  public static final int win_tittle = 2131297007;

  public static final int withText = 2131297008;

  public static final int with_google_tv = 2131297009;

  /**
   * wrap_content (2131297010) sorts before wrapper_controls (2131297011) because after the shared
   * wrap, '_' (95) is lower than 'p' (112).
   */
  public static final int wrap_content = 2131297010;

  public static final int wrapper_controls = 2131297011;

  public static final int wrapper_reset_rotate = 2131297012;

  public static final int wrapper_rotate_by_angle = 2131297013;

  public static final int wrapper_states = 2131297014;

  /**
   * This is the last and highest value, 2131297015, which is 2131296256 plus 759, so the class
   * holds 760 constants. A name that sorts after this one would take 2131297016 without
   * renumbering anything, and every value stays well below Integer.MAX_VALUE (2147483647).
   */
  public static final int zxccvb = 2131297015;
}

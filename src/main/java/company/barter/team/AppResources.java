/*
 * Holds int resource identifiers grouped by resource kind in nested classes (layout, string,
 * color, id, style, xml, mipmap, drawable). Activities pass them to setContentView, findViewById,
 * getString and similar calls. Every holder class has a private constructor, so the values are
 * only reached statically. Each number is used as-is as a resource identifier, so it must name an
 * existing resource of the matching kind; otherwise findViewById returns null and getString throws
 * Resources.NotFoundException.
 */
package company.barter.team;

public final class AppResources {

  /**
   * The private constructor keeps the outer class from being instantiated outside itself; it
   * serves only as a namespace for the groups.
   */
  private AppResources() {
  }

  /**
   * Layout identifiers: MainActivity passes activity_main to setContentView, and AboutActivity
   * passes activity_about.
   */
  public static final class layout {
    public static int activity_main = 2131427357;
    public static int activity_about = 2131427356;

    private layout() {
    }
  }

    /**
     * String identifiers. about_version is a format string that AboutActivity fills with the
     * version name and then the version code. privacyUrl, offerUrl and supportEmail supply the
     * targets of the about screen's buttons.
     */
    public static final class string {
        public static int appName = 0x7f0f0026;
        public static int launcherName = 0x7f0f0044;
        public static int hostName = 0x7f0f0041;
        public static int home_brand = 0x7f0f0040;
        public static int menu_about = 0x7f0f006b;
        public static int about_title = 0x7f0f0022;
        public static int about_body = 0x7f0f001b;
        public static int about_version = 0x7f0f0023;
        public static int about_developer = 0x7f0f001c;
        public static int about_support = 0x7f0f0021;
        public static int about_write_support = 0x7f0f0024;
        public static int about_open_privacy = 0x7f0f001e;
        public static int about_open_offer = 0x7f0f001d;
        public static int office_offline_title = 0x7f0f00ad;
        public static int office_offline_body = 0x7f0f00ac;
        public static int office_retry = 0x7f0f00ae;
        public static int about_privacy_title = 0x7f0f0020;
        public static int about_privacy_body = 0x7f0f001f;
        public static int officeUrl = 0x7f0f00ab;
        public static int supportEmail = 0x7f0f00bc;
        public static int offerUrl = 0x7f0f00aa;
        public static int privacyUrl = 0x7f0f00b4;
        public static int authUrl = 0x7f0f0028;

        private string() {}
    }

    /**
     * Color identifiers; MainActivity passes bt_accent to the pull-to-refresh spinner.
     */
    public static final class color {
        public static int colorPrimary = 0x7f05003a;
        public static int colorPrimaryDark = 0x7f05003b;
        public static int backgroundColor = 0x7f05001d;
        public static int navigationColor = 0x7f0502fa;
        public static int shortcut_background = 0x7f05030b;
        public static int bt_bg = 0x7f05002a;
        public static int bt_bg_elevated = 0x7f05002b;
        public static int bt_surface = 0x7f05002f;
        public static int bt_text = 0x7f050030;
        public static int bt_text_muted = 0x7f050031;
        public static int bt_accent = 0x7f050028;
        public static int bt_accent_dim = 0x7f050029;
        public static int bt_danger = 0x7f05002d;
        public static int bt_content = 0x7f05002c;
        public static int bt_stroke = 0x7f05002e;

        private color() {}
    }

  /**
   * View identifiers looked up with findViewById. MainActivity removes the WebView from
   * web_container before destroying it, and its error handling toggles offline_panel and webview
   * in turn.
   */
  public static final class id {
    public static int web_container = 2131231226;
    public static int webview = 2131231227;
    public static int progress = 2131231086;
    public static int offline_panel = 2131231051;
    public static int swipe = 2131231161;
    public static int btn_retry = 2131230825;
    public static int offline_about = 2131231050;
    public static int btn_close = 2131230822;
    public static int btn_offer = 2131230823;
    public static int btn_privacy = 2131230824;
    public static int btn_support = 2131230826;
    /**
     * This view ID shares its name with the about_version string; AboutActivity uses both, one as
     * the target view and one as its text format.
     */
    public static int about_version = 2131230734;

    private id() {
    }
  }

  public static final class style {
    public static int Theme_BarterTeam = 2131755558;
    public static int Theme_BarterTeam_Splash = 2131755559;
    public static int BtCard = 2131755296;
    public static int BtTitle = 2131755299;
    public static int BtBody = 2131755295;
    public static int BtCardTitle = 2131755298;
    public static int BtCardBody = 2131755297;

    private style() {
    }
  }

  public static final class xml {
      public static int network_security_config = 2131886081;
      public static int filepaths = 2131886080;


      private xml() {}
  }
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_maskable = 2131558401;

        private mipmap() {}
    }

    public static final class drawable {
        public static int splash = 2131165416;
        public static int bg_card = 2131165306;
        public static int bg_cta = 2131165307;
        public static int bg_cta_secondary = 2131165308;
        public static int progress_accent = 2131165414;
        public static int ic_notification_icon = 0x7f07009b;
        public static int shortcut_legacy_background = 0x7f0700e7;

        private drawable() {}
    }
}

/*
 * Groups Android resource ids by type in nested classes: styleable, style, string, layout,
 * integer, id, drawable, color and attr. All ids in one class share a hex prefix, so a new entry
 * for a type takes that prefix. The styleable arrays hold attr ids and their index constants point
 * into those arrays, so styleable and attr must change together.
 */
package project.modules.tenjin;

// Resource identifiers, each named after its numeric id.
public final class AppResources {

  /**
   * Each constant named array_attr gives the position of that attr id inside the array named
   * array.
   */
  public static final class styleable {
    public static final int styleable_7f0100f0_7f0100f0 = 0;
    /**
     * Example: styleable_7f0100f0_7f0100f2 is 2, and styleable_7f0100f0[2] is 2130772210, which
     * equals attr.res_7f0100f2.
     */
    public static final int styleable_7f0100f0_7f0100f2 = 2;
    /**
     * This is 0 because attr 0x7f0100cd is the first entry of styleable_7f0100cd.
     */
    public static final int styleable_7f0100cd_7f0100cd = 0;
    public static final int styleable_7f010022_7f010022 = 0;
    public static final int styleable_7f0100f0_7f0100f1 = 1;
    public static final int styleable_7f0100cd_7f0100cf = 2;
    public static final int styleable_7f010022_7f010024 = 2;
    public static final int styleable_7f0100cd_7f0100ce = 1;
    public static final int styleable_7f010022_7f010023 = 1;
    /**
     * Each array lists three attr ids in ascending order. Reordering an entry would leave the
     * index constants above pointing at the wrong attribute.
     */
    public static final int[] styleable_7f010022 = {2130772002, 2130772003, 2130772004};
    /**
     * Holds attr.res_7f0100cd, res_7f0100ce and res_7f0100cf at indices 0, 1 and 2; 0x7f0100cd is
     * 2130772173.
     */
    public static final int[] styleable_7f0100cd = {2130772173, 2130772174, 2130772175};
    public static final int[] styleable_7f0100f0 = {2130772208, 2130772209, 2130772210};
  }

  /**
   * Style ids all use the 0x7f09 prefix; for example 0x7f090023 is 2131296291.
   */
  public static final class style {
    public static final int res_7f090023 = 2131296291;
    public static final int res_7f09012c = 2131296556;
    public static final int res_7f090189 = 2131296649;
    public static final int res_7f09012d = 2131296557;
  }

  /**
   * String ids share the 0x7f07 prefix. The entries are not sorted, so find one by name rather
   * than by position. For example 0x7f07003e is 2131165246.
   */
  public static final class string {
    public static final int res_7f07003e = 2131165246;
    public static final int res_7f070031 = 2131165233;
    public static final int res_7f070030 = 2131165232;
    public static final int res_7f07009d = 2131165341;
    public static final int res_7f07009e = 2131165342;
    public static final int res_7f070033 = 2131165235;
    public static final int res_7f07009c = 2131165340;
    public static final int res_7f07003c = 2131165244;
    public static final int res_7f070041 = 2131165249;
    public static final int res_7f070035 = 2131165237;
    public static final int res_7f07003f = 2131165247;
    public static final int res_7f07003b = 2131165243;
    public static final int res_7f07002f = 2131165231;
    public static final int res_7f070039 = 2131165241;
    public static final int res_7f070042 = 2131165250;
    public static final int res_7f070034 = 2131165236;
    public static final int res_7f070038 = 2131165240;
    public static final int res_7f07003d = 2131165245;
    public static final int res_7f070037 = 2131165239;
    public static final int res_7f0700c2 = 2131165378;
    public static final int res_7f0700c1 = 2131165377;
    public static final int res_7f07009a = 2131165338;
    public static final int res_7f070040 = 2131165248;
    public static final int res_7f07009b = 2131165339;
    public static final int res_7f070032 = 2131165234;
    public static final int res_7f07002c = 2131165228;
    public static final int res_7f07003a = 2131165242;
    public static final int res_7f07002d = 2131165229;
    public static final int res_7f07009f = 2131165343;
    public static final int res_7f07002b = 2131165227;
    public static final int res_7f07002e = 2131165230;
    public static final int res_7f070036 = 2131165238;
    public static final int res_7f07002a = 2131165226;
  }

  /**
   * Layout ids use the 0x7f03 prefix; for example 0x7f030023 is 2130903075.
   */
  public static final class layout {
    public static final int res_7f030023 = 2130903075;
    public static final int res_7f03001d = 2130903069;
  }

  /**
   * The only integer resource here, with prefix 0x7f0d.
   */
  public static final class integer {
    public static final int res_7f0d0003 = 2131558403;
  }

  /**
   * View ids with prefix 0x7f0c; for example 0x7f0c0015 is 2131492885.
   */
  public static final class id {
    public static final int res_7f0c0094 = 2131493012;
    public static final int res_7f0c0041 = 2131492929;
    public static final int res_7f0c0083 = 2131492995;
    public static final int res_7f0c0015 = 2131492885;
    public static final int res_7f0c003f = 2131492927;
    public static final int res_7f0c0084 = 2131492996;
    public static final int res_7f0c003e = 2131492926;
    public static final int res_7f0c0042 = 2131492930;
    public static final int res_7f0c0095 = 2131493013;
    public static final int res_7f0c0097 = 2131493015;
    public static final int res_7f0c0037 = 2131492919;
    public static final int res_7f0c0036 = 2131492918;
    public static final int res_7f0c003d = 2131492925;
    public static final int res_7f0c0098 = 2131493016;
    public static final int res_7f0c0093 = 2131493011;
    public static final int res_7f0c0099 = 2131493017;
    public static final int res_7f0c0096 = 2131493014;
    public static final int res_7f0c009a = 2131493018;
    public static final int res_7f0c0085 = 2131492997;
    public static final int res_7f0c0040 = 2131492928;
  }

  /**
   * Drawable ids with prefix 0x7f02; for example 0x7f020053 is 2130837587.
   */
  public static final class drawable {
    public static final int res_7f02009c = 2130837660;
    public static final int res_7f020084 = 2130837636;
    public static final int res_7f020083 = 2130837635;
    public static final int res_7f020094 = 2130837652;
    public static final int res_7f020095 = 2130837653;
    public static final int res_7f020086 = 2130837638;
    public static final int res_7f020091 = 2130837649;
    public static final int res_7f020097 = 2130837655;
    public static final int res_7f02009f = 2130837663;
    public static final int res_7f020088 = 2130837640;
    public static final int res_7f02009d = 2130837661;
    public static final int res_7f02008e = 2130837646;
    public static final int res_7f020082 = 2130837634;
    public static final int res_7f02008c = 2130837644;
    public static final int res_7f020087 = 2130837639;
    public static final int res_7f02008b = 2130837643;
    public static final int res_7f020098 = 2130837656;
    public static final int res_7f02008a = 2130837642;
    public static final int res_7f020054 = 2130837588;
    public static final int res_7f020053 = 2130837587;
    public static final int res_7f02008f = 2130837647;
    public static final int res_7f02009e = 2130837662;
    public static final int res_7f020090 = 2130837648;
    public static final int res_7f020085 = 2130837637;
    public static final int res_7f02007f = 2130837631;
    public static final int res_7f02008d = 2130837645;
    public static final int res_7f020080 = 2130837632;
    public static final int res_7f020096 = 2130837654;
    public static final int res_7f020056 = 2130837590;
    public static final int res_7f020081 = 2130837633;
    public static final int res_7f020089 = 2130837641;
    public static final int res_7f020055 = 2130837589;
  }

  /**
   * Color ids with prefix 0x7f0b; for example 0x7f0b0001 is 2131427329.
   */
  public static final class color {
    public static final int res_7f0b0008 = 2131427336;
    public static final int res_7f0b0007 = 2131427335;
    public static final int res_7f0b0006 = 2131427334;
    public static final int res_7f0b0001 = 2131427329;
    public static final int res_7f0b012b = 2131427627;
    public static final int res_7f0b012d = 2131427629;
    public static final int res_7f0b0004 = 2131427332;
    public static final int res_7f0b012c = 2131427628;
    public static final int res_7f0b0003 = 2131427331;
    public static final int res_7f0b0005 = 2131427333;
    public static final int res_7f0b0002 = 2131427330;
  }

  /**
   * Attribute ids with prefix 0x7f01. These values are the entries of the styleable arrays, so a
   * changed id here must also change there, keeping the ascending order.
   */
  public static final class attr {
    public static final int res_7f0100f2 = 2130772210;
    public static final int res_7f0100cd = 2130772173;
    public static final int res_7f010023 = 2130772003;
    public static final int res_7f010022 = 2130772002;
    public static final int res_7f0100cf = 2130772175;
    public static final int res_7f0100f1 = 2130772209;
    public static final int res_7f0100f0 = 2130772208;
    public static final int res_7f0100ce = 2130772174;
    public static final int res_7f010024 = 2130772004;
  }
}

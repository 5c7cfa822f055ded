package tang.basic.baseactivity;

/**
 * A screen that never calls QueryPower(): its layout is set when onCreate ends.
 */
public abstract class TANGNoQueryPowerActivity extends TANGActivity {
}

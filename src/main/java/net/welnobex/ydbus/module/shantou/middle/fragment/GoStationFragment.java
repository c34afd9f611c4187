/*
 * Selects the outbound stop list and activity setter for the shared fragment.
 */
package net.welnobex.ydbus.module.shantou.middle.fragment;

public class GoStationFragment extends BaseStationFragment  {


    @Override
    public int getType() {
        return TYPE_GO;
    }
}

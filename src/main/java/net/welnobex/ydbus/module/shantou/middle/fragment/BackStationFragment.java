/*
 * Selects the return-trip stop list and activity setter for the shared stop-list fragment.
 */
package net.welnobex.ydbus.module.shantou.middle.fragment;

public class BackStationFragment extends BaseStationFragment {

    @Override
    public int getType() {
        return TYPE_BACK;
    }

}

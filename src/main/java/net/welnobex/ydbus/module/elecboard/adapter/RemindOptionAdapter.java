package net.welnobex.ydbus.module.elecboard.adapter;

import net.welnobex.ydbus.module.transport.elecboard.adapter.RemindStationOptionsAdapter;

/**
 * Arrival-reminder options of the older line screen: the newer line screen's option grid.
 */
public class RemindOptionAdapter extends RemindStationOptionsAdapter {

    public interface OnOptionSelectListener {
        void onOptionSelected(int position);
    }

    public RemindOptionAdapter(String[] options) {
        super(options);
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        super.setOnOptionSelectListener((RemindStationOptionsAdapter.OnOptionSelectListener) listener::onOptionSelected);
    }

    public void setStationNumber(int stationNumber) {
        setEnableRemindStation(stationNumber);
    }

    public void setRemindPosition(int remindPosition) {
        setHasSetRemindIndex(remindPosition);
    }
}

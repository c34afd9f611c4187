package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.module.base.BaseView;

public interface ComplaintView extends BaseView {
    void showProblemTypes(List<SuggestionType> problemTypes);

    void finishPage();
}

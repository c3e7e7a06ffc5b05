package unnamed;

import android.content.Context;

public interface TitledItem extends PeriodSpec {
    String getTitle(Context context);
}

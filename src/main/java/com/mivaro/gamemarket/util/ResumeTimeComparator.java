/*
 * Orders installed games most recent first for ForegroundAppMonitor.getSortedGames. When both
 * games have a resume time of 0, it compares first install times; otherwise it compares resume
 * times, in both cases in descending order.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;

import java.util.Comparator;

final class ResumeTimeComparator implements Comparator<InstalledGameAppInfoModel> {
    
    final ForegroundAppMonitor outer;
    
    ResumeTimeComparator(ForegroundAppMonitor foregroundAppMonitor) {
        outer = foregroundAppMonitor;
    }

    @Override
    public final int compare(InstalledGameAppInfoModel lhs, InstalledGameAppInfoModel rhs) {
        int result = 0;
        
        // If either side is null, the result stays 0 and the two are treated as equal.
        if(lhs != null && rhs != null) {
            
            if(lhs.getTimeTriggerResume() == 0L && rhs.getTimeTriggerResume() == 0L) {
                // If never resumed, just use install time and descending
                Long myInstallTime = AppUtils.getFirstInstallTime(lhs.getPackageName());
                Long otherInstallTime = AppUtils.getFirstInstallTime(rhs.getPackageName());
                
                // Install times are compared in descending order too, so the most recently
                // installed game sorts first.
                Long delta = myInstallTime - otherInstallTime;
                result = -(delta.compareTo(0L));
                
            } else {
                // We use resume time otherwise and we want descending
                Long myLastResumeTime = lhs.getTimeTriggerResume();
                Long otherLastResumeTime = rhs.getTimeTriggerResume();
                
                // With lhs at 5000 and rhs at 2000, delta is 3000, compareTo gives 1 and the
                // negation gives -1, so lhs sorts first. A game with resume time 0 sorts after one
                // with any positive resume time.
                Long delta = myLastResumeTime - otherLastResumeTime;
                result = -(delta.compareTo(0L));
            }
        }
        
        return result;
    }
    
}

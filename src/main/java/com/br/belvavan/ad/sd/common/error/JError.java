/*
 * Records a daily or hourly error in Statistics when the error message contains certain codes,
 * using the policy's position id, id and priority.
 */
package com.br.belvavan.ad.sd.common.error;

import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Statistics;

public class  JError{

    public static void error(final JAdError jAdError, final Object object){
        // object is cast to ADPolicy only when a code matches, so callers must pass a policy in
        // that case.
        if (jAdError.getErrorMsg().contains("102006")||jAdError.getErrorMsg().contains("112001")){
            Statistics.getStatistics().setDayErrorId(((ADPolicy)object).getPosId(),((ADPolicy)object).getId(),((ADPolicy)object).getPriority());
        }
        // This check is separate from the one above, so a message that matches both sets of codes
        // records both errors.
        if (jAdError.getErrorMsg().contains("40043")||jAdError.getErrorMsg().contains("40042")){
            Statistics.getStatistics().setHourErrorId(((ADPolicy)object).getPosId(),((ADPolicy)object).getId(),((ADPolicy)object).getPriority());
        }
    }

}

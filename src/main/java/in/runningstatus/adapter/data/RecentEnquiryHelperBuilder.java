/*
 * Creates a RecentEnquiryHelper from a context given earlier through setContext; if setContext was
 * never called, null is passed on.
 */
package in.runningstatus.adapter.data;

import android.content.Context;

public class RecentEnquiryHelperBuilder
{

    private Context context;

    public RecentEnquiryHelperBuilder()
    {
    }

    public RecentEnquiryHelper createRecentEnquiryHelper()
    {
        return new RecentEnquiryHelper(context);

    }


    public RecentEnquiryHelperBuilder setContext(Context context)
    {
        this.context = context;
        return this;
    }
}

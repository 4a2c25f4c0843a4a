package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name (normally written by the data-binding compiler,
 * which this build does not run): it registers the app's own mapper, whose dependencies bring in
 * the library adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.almera.jianmate.DataBinderMapperImpl());
    }
}

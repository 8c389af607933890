package unnamed

/** Who a license is sold to; [FREE] licenses are given away. */
enum class LicenseCategory {
    COMMERCIAL,
    PERSONAL,
    EDUCATIONAL,
    FREE,
}

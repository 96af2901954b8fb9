/*
 * Holds a fixed table of countries and territories. Each constant carries a telephone calling
 * code, an English display name and its ISO 3166-1 alpha-2, alpha-3 and numeric codes. The
 * constructor only stores these five values and checks none of them. Callers test an ISO code
 * against a constant with matches() and read the calling code back through getCountryCode().
 * Several constants share a calling code, and some ISO fields are null, so neither value is
 * guaranteed to identify exactly one constant.
 */
package com.alnotec.android.enums;

/**
 * Constants are declared in alphabetical order of their English names. values() returns them in
 * that order and ordinal() depends on it, so inserting a country in the middle shifts the ordinal
 * of every later constant.
 */
public enum CountryCode {
    AFGHANISTAN(93, "Afghanistan", "AF", "AFG", "004"),
    ALBANIA(355, "Albania", "AL", "ALB", "008"),
    ALGERIA(213, "Algeria", "DZ", "DZA", "012"),
    ANDORRA(376, "Andorra", "AD", "AND", "020"),
    ANGOLA(244, "Angola", "AO", "AGO", "024"),
    ANTARCTICA(672, "Antarctica", "AQ", "ATA", "010"),
    ARGENTINA(54, "Argentina", "AR", "ARG", "032"),
    ARMENIA(374, "Armenia", "AM", "ARM", "051"),
    ARUBA(297, "Aruba", "AW", "ABW", "533"),
    AUSTRALIA(61, "Australia", "AU", "AUS", "036"),
    AUSTRIA(43, "Austria", "AT", "AUT", "040"),
    AZERBAIJAN(994, "Azerbaijan", "AZ", "AZE", "031"),
    BAHRAIN(973, "Bahrain", "BH", "BHR", "048"),
    BANGLADESH(880, "Bangladesh", "BD", "BGD", "050"),
    BELARUS(375, "Belarus", "BY", "BLR", "112"),
    BELGIUM(32, "Belgium", "BE", "BEL", "056"),
    BELIZE(501, "Belize", "BZ", "BLZ", "084"),
    BENIN(229, "Benin", "BJ", "BEN", "204"),
    BHUTAN(975, "Bhutan", "BT", "BTN", "064"),
    BOLIVIA(591, "Bolivia", "BO", "BOL", "068"),
    BOSNIA_HERZEGOVINA(387, "Bosnia and Herzegovina", "BA", "BIH", "070"),
    BOTSWANA(267, "Botswana", "BW", "BWA", "072"),
    BRAZIL(55, "Brazil", "BR", "BRA", "076"),
    BRITISH_INDIAN_OCEAN_TERRITORY(246, "British Indian Ocean Territory", "IO", "IOT", "086"),
    BRUNEI(673, "Brunei", "BN", "BRN", "096"),
    BULGARIA(359, "Bulgaria", "BG", "BGR", "100"),
    BURKINA_FASO(226, "Burkina Faso", "BF", "BFA", "854"),
    BURUNDI(257, "Burundi", "BI", "BDI", "108"),
    CAMBODIA(855, "Cambodia", "KH", "KHM", "116"),
    CAMEROON(237, "Cameroon", "CM", "CMR", "120"),
    /**
     * Shares calling code 1 with UNITED_STATES_OF_AMERICA, so getCountryCode() returns 1 for both.
     * Only the ISO codes (CA/CAN/124 versus US/USA/840) tell them apart.
     */
    CANADA(1, "Canada", "CA", "CAN", "124"),
    CAPE_VERDE(238, "Cape Verde", "CV", "CPV", "132"),
    CENTRAL_AFRICAN_REPUBLIC(236, "Central African Republic", "CF", "CAF", "140"),
    CHAD(235, "Chad", "TD", "TCD", "148"),
    CHILE(56, "Chile", "CL", "CHL", "152"),
    CHINA(86, "China", "CN", "CHN", "156"),
    /**
     * CHRISTMAS_ISLAND and COCOS_ISLANDS reuse AUSTRALIA's 61, so three constants return the same
     * getCountryCode() value.
     */
    CHRISTMAS_ISLAND(61, "Christmas Island", "CX", "CXR", "162"),
    COCOS_ISLANDS(61, "Cocos Islands", "CC", "CCK", "166"),
    COLOMBIA(57, "Colombia", "CO", "COL", "170"),
    COMOROS(269, "Comoros", "KM", "COM", "174"),
    COOK_ISLANDS(682, "Cook Islands", "CK", "COK", "184"),
    COSTA_RICA(506, "Costa Rica", "CR", "CRI", "188"),
    CROATIA(385, "Croatia", "HR", "HRV", "191"),
    CUBA(53, "Cuba", "CU", "CUB", "192"),
    /**
     * Alpha-3 and numeric are null here, so matches() can succeed only on "CW". equalsIgnoreCase
     * returns false for a null argument, so no three-letter or numeric string ever matches this
     * constant.
     */
    CURACAO(599, "Curacao", "CW", null, null),
    CYPRUS(357, "Cyprus", "CY", "CYP", "196"),
    CZECH_REPUBLIC(420, "Czech Republic", "CZ", "CZE", "203"),
    DEMOCRATIC_REPUBLIC_OF_THE_CONGO(243, "Democratic Republic of the Congo", "CD", "COD", "180"),
    DENMARK(45, "Denmark", "DK", "DNK", "208"),
    DJIBOUTI(253, "Djibouti", "DJ", "DJI", "262"),
    EAST_TIMOR(670, "East Timor", "TL", "TLS", "626"),
    ECUADOR(593, "Ecuador", "EC", "ECU", "218"),
    EGYPT(20, "Egypt", "EG", "EGY", "818"),
    EL_SALVADOR(503, "El Salvador", "SV", "SLV", "222"),
    EQUATORIAL_GUINEA(240, "Equatorial Guinea", "GQ", "GNQ", "226"),
    ERITREA(291, "Eritrea", "ER", "ERI", "232"),
    ESTONIA(372, "Estonia", "EE", "EST", "233"),
    ETHIOPIA(251, "Ethiopia", "ET", "ETH", "231"),
    FALKLAND_ISLANDS(500, "Falkland Islands", "FK", "FLK", "238"),
    FAROE_ISLANDS(298, "Faroe Islands", "FO", "FRO", "234"),
    FIJI(679, "Fiji", "FJ", "FJI", "242"),
    FINLAND(358, "Finland", "FI", "FIN", "246"),
    FRANCE(33, "France", "FR", "FRA", "250"),
    FRENCH_POLYNESIA(689, "French Polynesia", "PF", "PYF", "258"),
    GABON(241, "Gabon", "GA", "GAB", "266"),
    GAMBIA(220, "Gambia", "GM", "GMB", "270"),
    GEORGIA(995, "Georgia", "GE", "GEO", "268"),
    GERMANY(49, "Germany", "DE", "DEU", "276"),
    GHANA(233, "Ghana", "GH", "GHA", "288"),
    GIBRALTAR(350, "Gibraltar", "GI", "GIB", "292"),
    GREECE(30, "Greece", "GR", "GRC", "300"),
    GREENLAND(299, "Greenland", "GL", "GRL", "304"),
    GUATEMALA(502, "Guatemala", "GT", "GTM", "320"),
    GUINEA(224, "Guinea", "GN", "GIN", "324"),
    GUINEA_BISSAU(245, "Guinea-Bissau", "GW", "GNB", "624"),
    GUYANA(592, "Guyana", "GY", "GUY", "328"),
    HAITI(509, "Haiti", "HT", "HTI", "332"),
    HONDURAS(504, "Honduras", "HN", "HND", "340"),
    HONG_KONG(852, "Hong Kong", "HK", "HKG", "344"),
    HUNGARY(36, "Hungary", "HU", "HUN", "348"),
    ICELAND(354, "Iceland", "IS", "ISL", "352"),
    INDIA(91, "India", "IN", "IND", "356"),
    INDONESIA(62, "Indonesia", "ID", "IDN", "360"),
    IRAN(98, "Iran", "IR", "IRN", "364"),
    IRAQ(964, "Iraq", "IQ", "IRQ", "368"),
    IRELAND(353, "Ireland", "IE", "IRL", "372"),
    ISRAEL(972, "Israel", "IL", "ISR", "376"),
    ITALY(39, "Italy", "IT", "ITA", "380"),
    IVORY_COAST(225, "Ivory Coast", "CI", "CIV", "384"),
    JAPAN(81, "Japan", "JP", "JPN", "392"),
    JORDAN(962, "Jordan", "JO", "JOR", "400"),
    /**
     * Shares calling code 7 with RUSSIA; their alpha-2 codes KZ and RU keep them distinct.
     */
    KAZAKHSTAN(7, "Kazakhstan", "KZ", "KAZ", "398"),
    KENYA(254, "Kenya", "KE", "KEN", "404"),
    KIRIBATI(686, "Kiribati", "KI", "KIR", "296"),
    /**
     * Only the numeric code is null. "XK" and "XKX" match in any letter case, but no numeric
     * string matches this constant.
     */
    KOSOVO(383, "Kosovo", "XK", "XKX", null),
    KUWAIT(965, "Kuwait", "KW", "KWT", "414"),
    KYRGYZSTAN(996, "Kyrgyzstan", "KG", "KGZ", "417"),
    LAOS(856, "Laos", "LA", "LAO", "418"),
    LATVIA(371, "Latvia", "LV", "LVA", "428"),
    LEBANON(961, "Lebanon", "LB", "LBN", "422"),
    LESOTHO(266, "Lesotho", "LS", "LSO", "426"),
    LIBERIA(231, "Liberia", "LR", "LBR", "430"),
    LIBYA(218, "Libya", "LY", "LBY", "434"),
    LIECHTENSTEIN(423, "Liechtenstein", "LI", "LIE", "438"),
    LITHUANIA(370, "Lithuania", "LT", "LTU", "440"),
    LUXEMBOURG(352, "Luxembourg", "LU", "LUX", "442"),
    MACAO(853, "Macao", "MO", "MAC", "446"),
    MACEDONIA(389, "Macedonia", "MK", "MKD", "807"),
    MADAGASCAR(261, "Madagascar", "MG", "MDG", "450"),
    MALAWI(265, "Malawi", "MW", "MWI", "454"),
    MALAYSIA(60, "Malaysia", "MY", "MYS", "458"),
    MALDIVES(960, "Maldives", "MV", "MDV", "462"),
    MALI(223, "Mali", "ML", "MLI", "466"),
    MALTA(356, "Malta", "MT", "MLT", "470"),
    MAURITANIA(222, "Mauritania", "MR", "MRT", "478"),
    MAURITIUS(230, "Mauritius", "MU", "MUS", "480"),
    /**
     * MAYOTTE and REUNION both use 262, and SAINT_BARTHELEMY and SAINT_MARTIN both use 590, so a
     * calling code alone cannot choose between them.
     */
    MAYOTTE(262, "Mayotte", "YT", "MYT", "175"),
    MEXICO(52, "Mexico", "MX", "MEX", "484"),
    MICRONESIA(691, "Micronesia", "FM", "FSM", "583"),
    MOLDOVA(373, "Moldova", "MD", "MDA", "498"),
    MONACO(377, "Monaco", "MC", "MCO", "492"),
    MONGOLIA(976, "Mongolia", "MN", "MNG", "496"),
    MONTENEGRO(382, "Montenegro", "ME", "MNE", "499"),
    MOROCCO(212, "Morocco", "MA", "MAR", "504"),
    MOZAMBIQUE(258, "Mozambique", "MZ", "MOZ", "508"),
    MYANMAR(95, "Myanmar", "MM", "MMR", "104"),
    NAMIBIA(264, "Namibia", "NA", "NAM", "516"),
    NAURU(674, "Nauru", "NR", "NRU", "520"),
    NEPAL(977, "Nepal", "NP", "NPL", "524"),
    NETHERLANDS(31, "Netherlands", "NL", "NLD", "528"),
    /**
     * Shares 599 with CURACAO. Unlike CURACAO it has all three ISO codes, so "530" or "ANT" match
     * here.
     */
    NETHERLANDS_ANTILLES(599, "Netherlands Antilles", "AN", "ANT", "530"),
    NEW_CALEDONIA(687, "New Caledonia", "NC", "NCL", "540"),
    NEW_ZEALAND(64, "New Zealand", "NZ", "NZL", "554"),
    NICARAGUA(505, "Nicaragua", "NI", "NIC", "558"),
    NIGER(227, "Niger", "NE", "NER", "562"),
    NIGERIA(234, "Nigeria", "NG", "NGA", "566"),
    NIUE(683, "Niue", "NU", "NIU", "570"),
    NORTH_KOREA(850, "North Korea", "KP", "PRK", "408"),
    NORWAY(47, "Norway", "NO", "NOR", "578"),
    OMAN(968, "Oman", "OM", "OMN", "512"),
    PAKISTAN(92, "Pakistan", "PK", "PAK", "586"),
    PALAU(680, "Palau", "PW", "PLW", "585"),
    PALESTINE(970, "Palestine", "PS", "PSE", "275"),
    PANAMA(507, "Panama", "PA", "PAN", "591"),
    PAPUA_NEW_GUINEA(675, "Papua New Guinea", "PG", "PNG", "598"),
    PARAGUAY(595, "Paraguay", "PY", "PRY", "600"),
    PERU(51, "Peru", "PE", "PER", "604"),
    PHILIPPINES(63, "Philippines", "PH", "PHL", "608"),
    /**
     * Reuses NEW_ZEALAND's 64, in the same way that SVALBARD_AND_JAN_MAYEN reuses NORWAY's 47 and
     * WESTERN_SAHARA reuses MOROCCO's 212.
     */
    PITCAIRN(64, "Pitcairn", "PN", "PCN", "612"),
    POLAND(48, "Poland", "PL", "POL", "616"),
    PORTUGAL(351, "Portugal", "PT", "PRT", "620"),
    QATAR(974, "Qatar", "QA", "QAT", "634"),
    REPUBLIC_OF_THE_CONGO(242, "Republic of the Congo", "CG", "COG", "178"),
    REUNION(262, "Reunion", "RE", "REU", "638"),
    ROMANIA(40, "Romania", "RO", "ROU", "642"),
    RUSSIA(7, "Russia", "RU", "RUS", "643"),
    RWANDA(250, "Rwanda", "RW", "RWA", "646"),
    SAINT_BARTHELEMY(590, "Saint-Barthelemy", "BL", "BLM", "652"),
    SAINT_HELENA(290, "Saint Helena", "SH", "SHN", "654"),
    SAINT_MARTIN(590, "Saint Martin", "MF", "MAF", "663"),
    SAINT_PIERRE_AND_MIQUELON(508, "Saint Pierre and Miquelon", "PM", "SPM", "666"),
    SAMOA(685, "Samoa", "WS", "WSM", "882"),
    SAN_MARINO(378, "San Marino", "SM", "SMR", "674"),
    SAO_TOME_AND_PRINCIPE(239, "Sao Tome and Principe", "ST", "STP", "678"),
    SAUDI_ARABIA(966, "Saudi Arabia", "SA", "SAU", "682"),
    SENEGAL(221, "Senegal", "SN", "SEN", "686"),
    SERBIA(381, "Serbia", "RS", "SRB", "688"),
    SEYCHELLES(248, "Seychelles", "SC", "SYC", "690"),
    SIERRA_LEONE(232, "Sierra Leone", "SL", "SLE", "694"),
    SINGAPORE(65, "Singapore", "SG", "SGP", "702"),
    SLOVAKIA(421, "Slovakia", "SK", "SVK", "703"),
    SLOVENIA(386, "Slovenia", "SI", "SVN", "705"),
    SOLOMON_ISLANDS(677, "Solomon Islands", "SB", "SLB", "090"),
    SOMALIA(252, "Somalia", "SO", "SOM", "706"),
    SOUTH_AFRICA(27, "South Africa", "ZA", "ZAF", "710"),
    SOUTH_KOREA(82, "South Korea", "KR", "KOR", "410"),
    SOUTH_SUDAN(211, "South Sudan", "SS", "SSD", "728"),
    SPAIN(34, "Spain", "ES", "ESP", "724"),
    SRI_LANKA(94, "Sri Lanka", "LK", "LKA", "144"),
    SUDAN(249, "Sudan", "SD", "SDN", "736"),
    SURINAME(597, "Suriname", "SR", "SUR", "740"),
    SVALBARD_AND_JAN_MAYEN(47, "Svalbard and Jan Mayen", "SJ", "SJM", "744"),
    SWAZILAND(268, "Swaziland", "SZ", "SWZ", "748"),
    SWEDEN(46, "Sweden", "SE", "SWE", "752"),
    SWITZERLAND(41, "Switzerland", "CH", "CHE", "756"),
    SYRIA(963, "Syria", "SY", "SYR", "760"),
    TAIWAN(886, "Taiwan", "TW", "TWN", "158"),
    TAJIKISTAN(992, "Tajikistan", "TJ", "TJK", "762"),
    TANZANIA(255, "Tanzania", "TZ", "TZA", "834"),
    THAILAND(66, "Thailand", "TH", "THA", "764"),
    TOGO(228, "Togo", "TG", "TGO", "768"),
    TOKELAU(690, "Tokelau", "TK", "TKL", "772"),
    TONGA(676, "Tonga", "TO", "TON", "776"),
    TUNISIA(216, "Tunisia", "TN", "TUN", "788"),
    TURKEY(90, "Turkey", "TR", "TUR", "792"),
    TURKMENISTAN(993, "Turkmenistan", "TM", "TKM", "795"),
    TUVALU(688, "Tuvalu", "TV", "TUV", "798"),
    UGANDA(256, "Uganda", "UG", "UGA", "800"),
    UKRAINE(380, "Ukraine", "UA", "UKR", "804"),
    UNITED_ARAB_EMIRATES(971, "United Arab Emirates", "AE", "ARE", "784"),
    UNITED_KINGDOM(44, "United Kingdom", "GB", "GBR", "826"),
    UNITED_STATES_OF_AMERICA(1, "United States of America", "US", "USA", "840"),
    URUGUAY(598, "Uruguay", "UY", "URY", "858"),
    UZBEKISTAN(998, "Uzbekistan", "UZ", "UZB", "860"),
    VANUATU(678, "Vanuatu", "VU", "VUT", "548"),
    VATICAN(379, "Vatican", "VA", "VAT", "336"),
    VENEZUELA(58, "Venezuela", "VE", "VEN", "862"),
    VIETNAM(84, "Vietnam", "VN", "VNM", "704"),
    WALLIS_AND_FUTUNA(681, "Wallis and Futuna", "WF", "WLF", "876"),
    WESTERN_SAHARA(212, "Western Sahara", "EH", "ESH", "732"),
    YEMEN(967, "Yemen", "YE", "YEM", "887");

    /**
     * First constructor argument, returned unchanged by getCountryCode(). It is not unique: 1, 7,
     * 47, 61, 64, 212, 262, 590 and 599 each appear on more than one constant.
     */
    private int mCountryCode;
    private String mName;
    /**
     * Two-letter code compared case-insensitively by matches(). It is non-null for every constant
     * in the table.
     */
    private String mAlpha2;
    /**
     * Three-letter code, null only for CURACAO, where that comparison can never succeed.
     */
    private String mALpha3;
    /**
     * Three-digit code kept as a zero-padded String, for example "004" for AFGHANISTAN. A caller
     * must pass the padded form: "4" fails the comparison and "004" passes. It is null for CURACAO
     * and KOSOVO.
     */
    private String mNumeric;

    /**
     * Runs once per constant when the enum class initialises. It stores each argument exactly as
     * written in the table, so nulls there stay null.
     */
    CountryCode(int countryCode, String name, String alpha2, String alpha3, String numeric){
        this.mCountryCode = countryCode;
        this.mName = name;
        this.mAlpha2 = alpha2;
        this.mALpha3 = alpha3;
        this.mNumeric = numeric;
    }

    /**
     * Returns true when isoCode equals this constant's alpha-2, alpha-3 or numeric code, ignoring
     * case. The comparisons run in that order and stop at the first hit. A null isoCode returns
     * false at the null check before any comparison. A null field just fails its own comparison
     * and lets the next one run.
     */
    public boolean matches(String isoCode){
        // Example: "usa" on UNITED_STATES_OF_AMERICA fails against "US" and then succeeds against
        // "USA". "840" fails both alphabetic checks and succeeds at the numeric one. "U" fails all
        // three.
        return isoCode != null && (isoCode.equalsIgnoreCase(mAlpha2) || isoCode.equalsIgnoreCase(mALpha3)
            || isoCode.equalsIgnoreCase(mNumeric));
    }

    /**
     * Gives back the stored calling code. Because values repeat, it cannot map back to one
     * constant: for 1, both CANADA and UNITED_STATES_OF_AMERICA qualify.
     */
    public int getCountryCode(){
        return mCountryCode;
    }

}

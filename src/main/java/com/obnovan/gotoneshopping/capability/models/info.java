/*
 * Maps a nested JSON document onto plain public-field classes with Gson. The root holds a
 * namespace string, a type, a meta tag and a list of entries, and each entry wraps a resource
 * whose Composition carries an identifier, status, coded type, subject, date, author, title, one
 * section and a list of extensions. Most leaf values arrive as small objects whose only key is
 * "@value", so each leaf class holds one String bound to that key through @SerializedName. Every
 * class has a static objectFromData that builds a fresh Gson and parses a JSON string straight
 * into that class, so any subtree can be parsed on its own as well as through the root. Keys
 * absent from the input leave their fields null, and keys with no matching field are ignored.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a search result bundle; JSON keys starting with "@" are mapped via @SerializedName.
 */
public class info {

    @SerializedName("@xmlns")
    public String _$Xmlns99;
    public TypeBean type;
    public MetaBean meta;
    /**
     * Gson expects a JSON array under "entry": a lone object here makes the whole parse throw
     * rather than yield a one-element list, and a missing key leaves the list null.
     */
    public List<EntryBeanX> entry;

    /**
     * Returns null for a null or empty string and throws JsonSyntaxException for malformed JSON,
     * as Gson.fromJson does; a new Gson is built on every call and nothing is cached, and every
     * nested objectFromData below works the same way.
     */
    public static info objectFromData(String str) {

        return new Gson().fromJson(str, info.class);
    }

    public static class TypeBean {

        @SerializedName("@value")
        public String _$Value234;

        public static TypeBean objectFromData(String str) {

            return new Gson().fromJson(str, TypeBean.class);
        }
    }

    public static class MetaBean {

        /**
         * The tag is reached only through "meta"; when "meta" is missing, the tag and both of its
         * values are unreachable.
         */
        public TagBean tag;

        public static MetaBean objectFromData(String str) {

            return new Gson().fromJson(str, MetaBean.class);
        }

        public static class TagBean {

            public SystemBean system;
            public CodeBean code;

            public static TagBean objectFromData(String str) {

                return new Gson().fromJson(str, TagBean.class);
            }

            public static class SystemBean {

                @SerializedName("@value")
                public String _$Value326;

                public static SystemBean objectFromData(String str) {

                    return new Gson().fromJson(str, SystemBean.class);
                }
            }

            public static class CodeBean {

                @SerializedName("@value")
                public String _$Value209;

                public static CodeBean objectFromData(String str) {

                    return new Gson().fromJson(str, CodeBean.class);
                }
            }
        }
    }

    public static class EntryBeanX {

        public FullUrlBean fullUrl;
        public ResourceBean resource;

        public static EntryBeanX objectFromData(String str) {

            return new Gson().fromJson(str, EntryBeanX.class);
        }

        public static class FullUrlBean {

            @SerializedName("@value")
            public String _$Value301;

            public static FullUrlBean objectFromData(String str) {

                return new Gson().fromJson(str, FullUrlBean.class);
            }
        }

        public static class ResourceBean {

            /**
             * Gson matches field names exactly under its default naming policy, so this
             * capitalised field binds only to a key spelled "Composition"; a lower-case key would
             * leave it null.
             */
            public CompositionBean Composition;

            public static ResourceBean objectFromData(String str) {

                return new Gson().fromJson(str, ResourceBean.class);
            }

            public static class CompositionBean {

                public IdentifierBean identifier;
                public StatusBean status;
                public TypeBeanX type;
                public SubjectBean subject;
                public DateBean date;
                public AuthorBean author;
                public TitleBean title;
                /**
                 * Declared as one object, so the JSON must carry "section" as an object; an array
                 * here makes Gson fail for the whole document, not just this field.
                 */
                public SectionBean section;
                /**
                 * Must be a JSON array, for the same reason as the root entry list.
                 */
                public List<ExtensionBean> extension;

                public static CompositionBean objectFromData(String str) {

                    return new Gson().fromJson(str, CompositionBean.class);
                }

                public static class IdentifierBean {

                    public SystemBeanX system;
                    public ValueBean value;

                    public static IdentifierBean objectFromData(String str) {

                        return new Gson().fromJson(str, IdentifierBean.class);
                    }

                    public static class SystemBeanX {

                        @SerializedName("@value")
                        public String _$Value231;

                        public static SystemBeanX objectFromData(String str) {

                            return new Gson().fromJson(str, SystemBeanX.class);
                        }
                    }

                    public static class ValueBean {

                        @SerializedName("@value")
                        public String _$Value131;

                        public static ValueBean objectFromData(String str) {

                            return new Gson().fromJson(str, ValueBean.class);
                        }
                    }
                }

                public static class StatusBean {

                    @SerializedName("@value")
                    public String _$Value79;

                    public static StatusBean objectFromData(String str) {

                        return new Gson().fromJson(str, StatusBean.class);
                    }
                }

                /**
                 * The coded type nests twice: type holds coding, and coding holds separate system
                 * and code wrappers.
                 */
                public static class TypeBeanX {

                    public CodingBean coding;

                    public static TypeBeanX objectFromData(String str) {

                        return new Gson().fromJson(str, TypeBeanX.class);
                    }

                    public static class CodingBean {

                        public SystemBeanXX system;
                        public CodeBeanX code;

                        public static CodingBean objectFromData(String str) {

                            return new Gson().fromJson(str, CodingBean.class);
                        }

                        public static class SystemBeanXX {

                            @SerializedName("@value")
                            public String _$Value217;

                            public static SystemBeanXX objectFromData(String str) {

                                return new Gson().fromJson(str, SystemBeanXX.class);
                            }
                        }

                        public static class CodeBeanX {

                            @SerializedName("@value")
                            public String _$Value112;

                            public static CodeBeanX objectFromData(String str) {

                                return new Gson().fromJson(str, CodeBeanX.class);
                            }
                        }
                    }
                }

                public static class SubjectBean {

                    public ReferenceBean reference;

                    public static SubjectBean objectFromData(String str) {

                        return new Gson().fromJson(str, SubjectBean.class);
                    }

                    public static class ReferenceBean {

                        @SerializedName("@value")
                        public String _$Value283;

                        public static ReferenceBean objectFromData(String str) {

                            return new Gson().fromJson(str, ReferenceBean.class);
                        }
                    }
                }

                public static class DateBean {

                    @SerializedName("@value")
                    public String _$Value26;

                    public static DateBean objectFromData(String str) {

                        return new Gson().fromJson(str, DateBean.class);
                    }
                }

                public static class AuthorBean {

                    public ReferenceBeanX reference;

                    public static AuthorBean objectFromData(String str) {

                        return new Gson().fromJson(str, AuthorBean.class);
                    }

                    public static class ReferenceBeanX {

                        @SerializedName("@value")
                        public String _$Value169;

                        public static ReferenceBeanX objectFromData(String str) {

                            return new Gson().fromJson(str, ReferenceBeanX.class);
                        }
                    }
                }

                public static class TitleBean {

                    @SerializedName("@value")
                    public String _$Value135;

                    public static TitleBean objectFromData(String str) {

                        return new Gson().fromJson(str, TitleBean.class);
                    }
                }

                /**
                 * Besides its own title and coding, the section lists entries that each hold only
                 * a reference string; these entry objects use a different class from the root
                 * entry list and share no fields with it.
                 */
                public static class SectionBean {

                    public TitleBeanX title;
                    public CodeBeanXXX code;
                    public List<EntryBean> entry;

                    public static SectionBean objectFromData(String str) {

                        return new Gson().fromJson(str, SectionBean.class);
                    }

                    public static class TitleBeanX {

                        @SerializedName("@value")
                        public String _$Value90;

                        public static TitleBeanX objectFromData(String str) {

                            return new Gson().fromJson(str, TitleBeanX.class);
                        }
                    }

                    public static class CodeBeanXXX {

                        public CodingBeanX coding;

                        public static CodeBeanXXX objectFromData(String str) {

                            return new Gson().fromJson(str, CodeBeanXXX.class);
                        }

                        /**
                         * Same system-and-code shape as the coding under type, with the fields
                         * declared code first; Gson matches by key, so declaration order has no
                         * effect on parsing.
                         */
                        public static class CodingBeanX {

                            public CodeBeanXX code;
                            public SystemBeanXXX system;

                            public static CodingBeanX objectFromData(String str) {

                                return new Gson().fromJson(str, CodingBeanX.class);
                            }

                            public static class CodeBeanXX {

                                @SerializedName("@value")
                                public String _$Value307;

                                public static CodeBeanXX objectFromData(String str) {

                                    return new Gson().fromJson(str, CodeBeanXX.class);
                                }
                            }

                            public static class SystemBeanXXX {

                                @SerializedName("@value")
                                public String _$Value325;

                                public static SystemBeanXXX objectFromData(String str) {

                                    return new Gson().fromJson(str, SystemBeanXXX.class);
                                }
                            }
                        }
                    }

                    public static class EntryBean {

                        public ReferenceBeanXX reference;

                        public static EntryBean objectFromData(String str) {

                            return new Gson().fromJson(str, EntryBean.class);
                        }

                        public static class ReferenceBeanXX {

                            @SerializedName("@value")
                            public String _$Value178;

                            public static ReferenceBeanXX objectFromData(String str) {

                                return new Gson().fromJson(str, ReferenceBeanXX.class);
                            }
                        }
                    }
                }

                public static class ExtensionBean {

                    public ValueStringBean valueString;
                    @SerializedName("@url")
                    public String _$Url50;
                    public ValueDateBean valueDate;

                    public static ExtensionBean objectFromData(String str) {

                        return new Gson().fromJson(str, ExtensionBean.class);
                    }

                    public static class ValueStringBean {

                        @SerializedName("@value")
                        public String _$Value304;

                        public static ValueStringBean objectFromData(String str) {

                            return new Gson().fromJson(str, ValueStringBean.class);
                        }
                    }

                    public static class ValueDateBean {

                        /**
                         * As with the composition date, the value stays an unparsed string.
                         */
                        @SerializedName("@value")
                        public String _$Value49;

                        public static ValueDateBean objectFromData(String str) {

                            return new Gson().fromJson(str, ValueDateBean.class);
                        }
                    }
                }
            }
        }
    }
}

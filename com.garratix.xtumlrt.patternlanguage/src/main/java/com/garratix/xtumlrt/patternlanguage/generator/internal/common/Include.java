/*
 * Produces one C++ include directive, using angle brackets when the include is external and double
 * quotes otherwise. The constructor chooses the delimiters once and stores them with the path, so
 * compile only joins them and never uses the engine. Equality and hashing cover all four fields,
 * so two includes built from the same path and flag are equal.
 */
package com.garratix.xtumlrt.patternlanguage.generator.internal.common;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPHeaderFile;
import com.garratix.xtumlrt.patternlanguage.generator.internal.IGenerator;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.xtend.lib.annotations.AccessorType;
import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

@Data
public class Include implements IGenerator {
    @Accessors(AccessorType.PUBLIC_GETTER) final private  boolean isExternal;
    final private  String includePath;
	final private String start;
	final private String end;
	
	/**
	 * Defaults to a local include: new Include("a.h") compiles to #include "a.h".
	 */
	public Include(String includePath){
		this(includePath, false);
	}
	
	public Include(String includePath, boolean isExternal){
		this.includePath = includePath;
		this.isExternal = isExternal;
		// The delimiter pair follows from the flag alone, so start and end always match each
		// other.
		if (isExternal){
			start = "<";
			end = ">";
		}else{
			start = "\"";
			end = "\"";
		}
	}
	
	@Override
	public void initialize(IncQueryEngine engine) {
		// no initialization is needed
	}
	
	@Override
	public String getFileName() {
		// Returns an empty name rather than null.
		return "";
	}

	@Override
	public CharSequence compile(IncQueryEngine engine) {
	  StringConcatenation _builder = new StringConcatenation();
      _builder.append("#include ");
      // The empty indentation argument means any line breaks inside the appended value get no
      // extra indent.
      _builder.append(this.start, "");
      _builder.append(this.includePath, "");
      _builder.append(this.end, "");
      // Ends the directive with a line break because the current line already holds text.
      _builder.newLineIfNotEmpty();
      return _builder;
	}
	
	/**
	 * Always yields a quoted (non-external) include of the path given by the class's header file.
	 */
	public static Include fromCppClass(CPPClass cppClass){
		CPPHeaderFile headerFile = cppClass.getHeaderFile();
		String includePath = headerFile.getIncludePath();
		return new Include(includePath); 
	}

	@Override
	@Pure
	public int hashCode() {
		int result = 1;
		// 1231 and 1237 are the standard Boolean hash values for true and false.
		result = 31 * result + (isExternal ? 1231 : 1237);
		result = 31 * result + (includePath == null ? 0 : includePath.hashCode());
		result = 31 * result + (start == null ? 0 : start.hashCode());
		result = 31 * result + (end == null ? 0 : end.hashCode());
		return result;
	}

	@Override
	@Pure
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact runtime classes, so an instance of a subclass never equals a plain
		// Include.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Include other = (Include) obj;
		if (other.isExternal != isExternal) {
			return false;
		}
		if (includePath == null) {
			if (other.includePath != null) {
				return false;
			}
		} else if (!includePath.equals(other.includePath)) {
			return false;
		}
		if (start == null) {
			if (other.start != null) {
				return false;
			}
		} else if (!start.equals(other.start)) {
			return false;
		}
		if (end == null) {
			if (other.end != null) {
				return false;
			}
		} else if (!end.equals(other.end)) {
			return false;
		}
		return true;
	}

	@Override
	@Pure
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		b.add("isExternal", isExternal);
		b.add("includePath", includePath);
		b.add("start", start);
		b.add("end", end);
		return b.toString();
	}

	@Pure
	public boolean isExternal() {
		return isExternal;
	}

	@Pure
	public String getIncludePath() {
		return includePath;
	}

	@Pure
	public String getStart() {
		return start;
	}

	@Pure
	public String getEnd() {
		return end;
	}
}

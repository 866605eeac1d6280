/*
 * Computes per-author class counts bottom-up over the Java layout fact base. execute walks each
 * java-source-folder, and processSourceFolder hands every package to processPackage, which
 * recurses into sub-packages. A package's counts come from its types that carry an author-commit
 * fact, each adding one class per listed author, plus the totals of its sub-packages. Each package
 * gets an author-commit fact with these cumulative totals and with "direct" figures for its own
 * types only; each source folder gets one summing its packages. Parents read each child's fact
 * after processing it, so children must be handled first.
 */
package com.cydevia.check.rule;

import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * AuthorInfoTracker calculates source elements characteristics
 */
public class AuthorInfoTracker {

	/**  Java Layout fact base */
	protected IFactBase javaLayoutFb;
	
	/** Percentage threshold. Used to define active authors */ 
	protected int activePercentThreshold;
	
	/** Provider */
	protected String provider;
	
	/** Tag */
	protected String tag;
	

	/**
	 * Constructor
	 * @param javaLayoutFb
	 * @param provider
	 * @param activePercentThreshold
	 * @param tag
	 */
	public AuthorInfoTracker(IFactBase javaLayoutFb, String provider, int activePercentThreshold, String tag) {
		this.javaLayoutFb = javaLayoutFb;
		this.activePercentThreshold = activePercentThreshold;
		this.provider = provider;
		this.tag = tag;
	}
	/**
	 * Execute rule logic
	 */
	public void execute() {
		// Only the root's direct children of type java-source-folder are visited.
		IStructureElement[] sources = javaLayoutFb.getRootElement().listStrucureChildrenOfType("java-source-folder");
		
		for (int j=0; j<sources.length; j++) {
			IStructureElement source = sources[j];
			SourceFolderElement srcElem = new SourceFolderElement(source);
			processSourceFolder(srcElem);
		}
	}
	
	/**
	 * Process source folder
	 * 
	 * @param srcElem
	 */
	protected void processSourceFolder(SourceFolderElement srcElem) {
		Map authorInfo = new HashMap();
		int processedClassesCount = 0;
		
		IStructureElement[] packageElems = srcElem.listStrucureChildrenOfType("java-package");

		for (int i=0; i<packageElems.length; i++) {
			PackageElement packElem = new PackageElement(packageElems[i]);
			// This call creates the package's author-commit fact, so facts[0] below exists only
			// because processing happens first.
			processPackage(packElem);
			
			// retrieve author-commit fact
		    IFactElement[] facts = packElem.listFactsOfType(0, "author-commit", null);
		    
		    IValueFactElement fact = (IValueFactElement)facts[0]; 
			AuthorInfoFact subAuthorInfo = new AuthorInfoFact(fact);
			
			// Only the cumulative (non-direct) figures are summed, so the folder total covers all
			// nested packages and not just top-level types.
			processedClassesCount += subAuthorInfo.getProcessedClassesCount(false);
			mergeAuthorsInfo(authorInfo, subAuthorInfo.getAuthorsInfo(false));
		}
		
		// The folder path becomes the fact's name property.
		String srcPrefix = srcElem.getPath();
		addAuthorFact(srcElem, srcPrefix, authorInfo, processedClassesCount);
	}	


	
	/**
	 * Process package
	 * 
	 * @param packElem
	 */
	protected void processPackage(PackageElement packElem) {
		Map authorInfo = new HashMap();
		Map directAuthorInfo = new HashMap();
		int processedClassesCount = 0;
		int directClasses = 0; 
		
		// Recursion depth follows package nesting; each sub-package's fact is complete before its
		// totals are read below.
		IStructureElement[] packageElems = packElem.listStrucureChildrenOfType("java-package");
		
		for (int i=0; i<packageElems.length; i++) {
			PackageElement subPackElem = new PackageElement(packageElems[i]);
			processPackage(subPackElem);
			
			// retrieve author-commit fact
		    IFactElement[] facts = subPackElem.listFactsOfType(0, "author-commit", null);
		    
		    IValueFactElement fact = (IValueFactElement)facts[0]; 
			AuthorInfoFact subAuthorInfo = new AuthorInfoFact(fact);
			
			// Sub-package figures feed only the cumulative totals; directAuthorInfo and
			// directClasses stay limited to this package's own types.
			processedClassesCount += subAuthorInfo.getProcessedClassesCount(false);
			mergeAuthorsInfo(authorInfo, subAuthorInfo.getAuthorsInfo(false));
		}
				
		// count classes
		IStructureElement[] classElems = packElem.listStrucureChildrenOfType("java-type");
		if (classElems != null) {
			for (int j=0;j<classElems.length;j++) {
				TypeElement subClass = new TypeElement(classElems[j]);
				IFactElement[] facts = subClass.listFactsOfType(-1, "author-commit", null);
				// Types with no author-commit fact are not counted as processed classes.
				if (facts != null && facts.length > 0) {					
					processedClassesCount++;
					directClasses++;
	
					IValueFactElement authorCommitFact = (IValueFactElement)facts[0];
					
					// The value is a comma-separated author list, e.g. "alice,bob", which adds one
					// class to both alice and bob.
					String authors = (String)authorCommitFact.getValue();
					fillAuthorsInfo(authorInfo, authors);
					fillAuthorsInfo(directAuthorInfo, authors);
				}
			}
		}
		
		// create fact for package
		addPackageAuthorFact(packElem, packElem.getFullName(), authorInfo, 
				processedClassesCount, directAuthorInfo, directClasses);
	}
	
	/**
	 * Adds each author's class count from subAuthorInfo into authorInfo; e.g. {a=2} merged with
	 * {a=1, b=3} becomes {a=3, b=3}.
	 */
	protected void mergeAuthorsInfo(Map authorInfo, Map subAuthorInfo) {
		for (Iterator authorIter = subAuthorInfo.entrySet().iterator(); authorIter.hasNext();) {
			Map.Entry entry = (Map.Entry)authorIter.next();
			String author = (String)entry.getKey();
			int authorClasses = ((Integer)entry.getValue()).intValue();
			
			if (authorInfo.containsKey(author)) {
				int commitedClasses = ((Integer)authorInfo.get(author)).intValue();
				authorInfo.put(author, new Integer(commitedClasses + authorClasses));
			} else {
				authorInfo.put(author, new Integer(authorClasses));
			}
		}		
	}
	
	/**
	 * Splitting is on a bare comma with no trimming, so "a, b" yields the keys "a" and " b"; a
	 * name repeated in one string is counted once per occurrence.
	 */
	protected void fillAuthorsInfo(Map authorInfo, String strAuthors) {
		String[] authors = strAuthors.split(",");
		for (int i=0;i<authors.length;i++) {
			String author = authors[i];
			if (authorInfo.containsKey(author)) {
				int commitedClasses = ((Integer)authorInfo.get(author)).intValue();
				authorInfo.put(author, new Integer(++commitedClasses));
			} else {
				authorInfo.put(author, new Integer(1));
			}			
		}
	}
	
	
	/**
	 * Creates an author-commit fact with id "author-commit:" plus the element id, attached to the
	 * element's base element. authorsCount is the number of distinct authors in the map; all
	 * values are stored as non-direct properties.
	 */
	protected AuthorInfoFact addAuthorFact(StructureElementDecorator elem, String name, Map authorInfo, int processedClassesCount) {
		int activeAuthorCount = getActiveAuthorCount(authorInfo, processedClassesCount);
		int authorsCount = authorInfo.size();
		
		boolean isDirect = false;
		
		String id = "author-commit:" + elem.getId();
		IValueFactElement valueElement = FactBaseFactory.getInstance().createValueFactElement(id, provider, "author-commit", tag, elem.getBaseElement());
		
		AuthorInfoFact fact = new AuthorInfoFact(valueElement);
		fact.setAuthorsCount(authorsCount, isDirect);
		fact.setActiveAuthorsCount(activeAuthorCount, isDirect);
		fact.setProcessedClassesCount(processedClassesCount, isDirect);
		fact.setAuthorsInfo(authorInfo, isDirect);
		fact.setName(name);

		return fact;
	}
	
	/**
	 * The cumulative and direct figures are written onto the same fact, the direct ones under
	 * property names prefixed with "direct".
	 */
	protected AuthorInfoFact addPackageAuthorFact(StructureElementDecorator parent, String name, Map authorInfo, 
			int processedClassesCount, Map directAuthorInfo, int directProcessedClassesCount) {
		AuthorInfoFact authorFact = addAuthorFact(parent, name, authorInfo, processedClassesCount);
		
		int directActiveAuthorCount = getActiveAuthorCount(directAuthorInfo, directProcessedClassesCount);
		int directAuthorsCount = directAuthorInfo.size();
		
		boolean isDirect = true;
		authorFact.setAuthorsCount(directAuthorsCount, isDirect);
		authorFact.setActiveAuthorsCount(directActiveAuthorCount, isDirect);
		authorFact.setProcessedClassesCount(directProcessedClassesCount, isDirect);
		authorFact.setAuthorsInfo(directAuthorInfo, isDirect);
		
		return authorFact;
	}
	

	
	/**
	 * Each author's share is truncated to a whole percent and must be strictly above the
	 * threshold. For example, 3 of 10 classes gives 30, which is not active at threshold 30 but is
	 * active at 25. An empty map gives 0.
	 */
	protected int getActiveAuthorCount(Map authorInfo, int processedClassesCount) {
		int activeAuthorsCount = 0;
		for (Iterator authorIter = authorInfo.entrySet().iterator(); authorIter.hasNext();) {
			Map.Entry entry = (Map.Entry)authorIter.next();
			int authorClasses = ((Integer)entry.getValue()).intValue();
			int percent = (int)(((double)authorClasses / processedClassesCount) * 100);
			if (percent > activePercentThreshold) {
				activeAuthorsCount++;
			}
		}
		return activeAuthorsCount;
	}
	
	
}

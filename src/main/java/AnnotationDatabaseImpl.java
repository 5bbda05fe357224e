/*
 * Fills collections supplied by the caller with a fixed catalogue of injection points, keyed
 * throughout by fully qualified class names written as strings. The field method builds a
 * two-level map. It maps an annotation name, either Guice's Inject or RoboGuice's InjectView, to a
 * class name, and that class name to the set of field names in that class carrying the annotation.
 * The method and constructor variants add nothing. A separate set lists the classes holding
 * injection points, and a last set lists bindable type names, two of which depend on
 * FragmentUtil's flags. The methods keep no state of their own and each writes only into its
 * argument, so they can run in any order and more than once.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Declares no fields, so an instance carries nothing between calls. Every class appears as a
 * string literal rather than a class reference, so moving or renaming a listed class leaves a
 * string here that the compiler does not check.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Merges two annotation sections into the outer map, one for Inject and one for InjectView,
     * and both follow one pattern. The method fetches or creates the inner map for the annotation
     * name, then puts one fresh field-name set per class. A null outer map makes the first get
     * throw NullPointerException before anything is written.
     */
    @SuppressWarnings("unchecked")
    @Override public void fillAnnotationClassesAndFieldsNames(HashMap<String,Map<String,Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {

        // An outer-map key is the annotation's fully qualified name as a plain string, compared by
        // equals on lookup, so any change in spelling or case creates a separate, unrelated entry.
        String annotationClassName = "com.google.inject.Inject";
        // Get-or-create keeps an inner map the caller already stored, along with that map's
        // entries for classes not listed below; putting a new map unconditionally would discard
        // them.
        Map<String,Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        // A null result means there is no section for this annotation yet, or one was stored as
        // null. Either way a new empty HashMap is created and registered before any class is
        // added.
        if( mapClassWithInjectionNameToFieldSet == null ) {
            mapClassWithInjectionNameToFieldSet = new HashMap<String,Set<String>>();
            // Registering the new inner map before filling it is enough, because the later puts go
            // into the same map object that the outer map now refers to.
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }
        // This is only a reused variable. Each class block below assigns a brand-new HashSet
        // before adding names, so no two classes share a set object, and a later change to one
        // class's set cannot leak into another's.
        Set<String> fieldNameSet;

        // Each block has the same shape: a new set, one add per field name, then a put under the
        // class's fully qualified name. put replaces any set already stored for that class in this
        // inner map instead of merging, so a class must appear once per section with its full list
        // of fields.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.PresentationFragment", fieldNameSet);

        // Worked case: after this block the inner map holds HomeFragment's name mapped to
        // {webserviceConsumer, jsonDefaultConsumer}. HashSet keeps no order, so the order of the
        // add calls does not matter, and adding the same name twice would still leave a single
        // element.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        fieldNameSet.add("jsonDefaultConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.NavigationEventFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Tablet.PresentationTabletFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.LectureFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.MapListFragment", fieldNameSet);

        // Entries are not grouped by kind. This activity key sits among the fragment keys and is
        // handled identically, because the inner map tells entries apart only by the class-name
        // string.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.activities.BaseActivity", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.MapFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.InformationFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.activities.CheckingActivity", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.EventRankingFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.HypermarcasHomeFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.NewLectureQuestionFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.VideosFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingFriendsListFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SponsorsFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Tablet.SponsorsTabletFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFormFragment", fieldNameSet);

        // The field recorded for this class is named ignored. The string is stored as given, and
        // nothing in this method treats it differently from any other field name.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("ignored");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.activities.RoboActivity", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SpeakersFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.ExhibitorsFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingInvitationFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingMyAccount", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.core.NetworkService", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingPendingRequestsFragment", fieldNameSet);

        // As with RoboActivity above, the recorded field is named ignored; the two classes are
        // separate keys with separate one-element sets.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("ignored");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.activities.RoboAppCompatActivity", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.LectureQuestionFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.GalleryListFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.CheckinFormFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.VideoListFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkProfileConfigurationFragment", fieldNameSet);

        // This is the last Inject entry. At this point every set in the Inject inner map has one
        // element, except HomeFragment's, which has two.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webserviceConsumer");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Tablet.HomeTabletFragment", fieldNameSet);

        // The two locals are reassigned rather than redeclared. From here on they refer only to
        // the InjectView section, and the Inject inner map stays reachable through the outer map.
        annotationClassName = "roboguice.inject.InjectView";
        // A class can appear in both sections under the same key string without conflict, because
        // each annotation has its own inner map. PresentationFragment, for example, has
        // webserviceConsumer under Inject and its view fields here.
        mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        if( mapClassWithInjectionNameToFieldSet == null ) {
            mapClassWithInjectionNameToFieldSet = new HashMap<String,Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }

        // Five names go in, so this set has size 5, and it is an object independent of the earlier
        // Inject set for the same class.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("detailContainer");
        fieldNameSet.add("imgImage");
        fieldNameSet.add("imgDetail");
        fieldNameSet.add("txtContent");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.PresentationFragment", fieldNameSet);

        // This class appears only in the InjectView section, so the Inject inner map has no key
        // for it; get on that map returns null for this name rather than an empty set.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("btnSalvar");
        fieldNameSet.add("edtNote");
        fieldNameSet.add("btnCancelar");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesWriteNoteFragment", fieldNameSet);

        // Field names are stored exactly as declared, including prefixes such as the m in
        // mEditEmail. Renaming a field in its class therefore needs the same change in this
        // string.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("mEditPassword");
        fieldNameSet.add("mEditEmail");
        fieldNameSet.add("mButtonLogin");
        fieldNameSet.add("mButtonCancel");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment", fieldNameSet);

        // txtTitle recurs in many classes. Each occurrence is its own string in its own set, so
        // the name is recorded per class and removing it from one class's set leaves the others
        // unchanged.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.MapListFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webView");
        fieldNameSet.add("btnZoomOut");
        fieldNameSet.add("btnZoomIn");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.MapFragment", fieldNameSet);

        // This is the largest set in the method, with fifteen field names for one class. Size does
        // not change how a single name is looked up, since HashSet membership is checked by hash
        // and equals.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("imgExpandDescription");
        fieldNameSet.add("cardAddress");
        fieldNameSet.add("txtScheduleTitle");
        fieldNameSet.add("txtDescription");
        fieldNameSet.add("txtDate");
        fieldNameSet.add("layoutToolsNote");
        fieldNameSet.add("layoutToolsRating");
        fieldNameSet.add("cardDescription");
        fieldNameSet.add("cardSpeakers");
        fieldNameSet.add("layoutToolsSendQuestion");
        fieldNameSet.add("btNavegar");
        fieldNameSet.add("btFavorite");
        fieldNameSet.add("layoutSpeakers");
        fieldNameSet.add("txtAddress");
        fieldNameSet.add("txtTime");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpLinkedinFragment", fieldNameSet);

        // This key is in a different package from the fragment keys around it, yet it shares the
        // simple name NewsFragment with an entry further down. The two stay distinct because the
        // map compares full names, not simple names.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.Fiesp.fragments.NewsFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("btnSend");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.EventRankingFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webviewBanner");
        fieldNameSet.add("mRecyclerView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.HypermarcasHomeFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("txtPhone");
        fieldNameSet.add("txtMobile");
        fieldNameSet.add("txtName");
        fieldNameSet.add("txtDescription");
        fieldNameSet.add("txtEmail");
        fieldNameSet.add("txtJob");
        fieldNameSet.add("txtCompany");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchMyContactsDetailFragment", fieldNameSet);

        // CheckinFragment here and CheckinFormFragment further down are separate keys with
        // separate sets, so editing one entry never changes the other.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtWifiPassword");
        fieldNameSet.add("btnContinue");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.CheckinFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtEmail");
        fieldNameSet.add("txtSpeakerSelected");
        fieldNameSet.add("edtName");
        fieldNameSet.add("edtQuestion");
        fieldNameSet.add("txtEvent");
        fieldNameSet.add("imgSpeakerSelected");
        fieldNameSet.add("lstSpeakers");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.NewLectureQuestionFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SponsorsFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("mRecyclerView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.ScheduleNotesFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("tableLayout");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Tablet.SponsorsTabletFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("mRecyclerView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.MySchedulesFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.ExhibitorsFragment", fieldNameSet);

        // NetworkingMyAccount also has a one-element Inject set. Here it gets five view fields, so
        // the class is described by two independent sets, one per annotation.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("imgPhoto");
        fieldNameSet.add("lblName");
        fieldNameSet.add("gridItems");
        fieldNameSet.add("imgDeletePhoto");
        fieldNameSet.add("imgUpdatePhoto");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingMyAccount", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingPendingRequestsFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtEmail");
        fieldNameSet.add("edtName");
        fieldNameSet.add("edtQuestion");
        fieldNameSet.add("infoContainer");
        fieldNameSet.add("btnSend");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.LectureQuestionFragment", fieldNameSet);

        // The short name img is matched exactly like any longer name, so it must equal the
        // declared field name character for character.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("img");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Tablet.IntroTabletImageFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtEmail");
        fieldNameSet.add("btnSend");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.CheckinFormFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.VideoListFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtEmail");
        fieldNameSet.add("edtName");
        fieldNameSet.add("btnCancel");
        fieldNameSet.add("edtCompany");
        fieldNameSet.add("edtField");
        fieldNameSet.add("edtMobilePhone");
        fieldNameSet.add("edtJob");
        fieldNameSet.add("edtPhone");
        fieldNameSet.add("edtDescription");
        fieldNameSet.add("imgButtonVisibility");
        fieldNameSet.add("edtId");
        fieldNameSet.add("saveBtn");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkProfileConfigurationFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("container");
        fieldNameSet.add("navigationContainer");
        fieldNameSet.add("bannerContainer");
        fieldNameSet.add("webViewBanner");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Tablet.HomeTabletFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("mRecyclerView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.ScheduleEventFragment", fieldNameSet);

        // HomeFragment's Inject entry was written near the top of the method, and this InjectView
        // entry goes into the other inner map, so neither overwrites the other. Within this
        // section, however, a second put for HomeFragment would replace this set.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("bannerContainer");
        fieldNameSet.add("webViewBanner");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("imgPhoto");
        fieldNameSet.add("txtName");
        fieldNameSet.add("txtDescription");
        fieldNameSet.add("listView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SpeakerDetailsFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("btnSend");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireContentFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.Fiesp.fragments.NewsDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("txtPhone");
        fieldNameSet.add("txtMobile");
        fieldNameSet.add("txtName");
        fieldNameSet.add("txtDescription");
        fieldNameSet.add("btReject");
        fieldNameSet.add("imgNetworkingPhoto");
        fieldNameSet.add("btAccept");
        fieldNameSet.add("txtEmail");
        fieldNameSet.add("txtJob");
        fieldNameSet.add("txtCompany");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("btnSendInvitation");
        fieldNameSet.add("btnCancel");
        fieldNameSet.add("txtName");
        fieldNameSet.add("txtDescription");
        fieldNameSet.add("txtCompany");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchDetailFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("infoContainer");
        fieldNameSet.add("btnSend");
        fieldNameSet.add("ratingBar");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.LectureFragment", fieldNameSet);

        // Activity class names are keys here as well. The catalogue is a flat mapping from class
        // name to field-name set and does not depend on whether the class is a fragment or an
        // activity.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("mainContainer");
        fieldNameSet.add("videoView");
        fieldNameSet.add("containerDefault");
        fieldNameSet.add("imgBackground");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.activities.SplashActivity", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("txtPhone");
        fieldNameSet.add("txtMobile");
        fieldNameSet.add("txtName");
        fieldNameSet.add("txtDescription");
        fieldNameSet.add("txtEmail");
        fieldNameSet.add("txtJob");
        fieldNameSet.add("txtCompany");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingInvitationContentFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("detailContainer");
        fieldNameSet.add("imgDetail");
        fieldNameSet.add("gridView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.GalleryFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.InformationFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtName");
        fieldNameSet.add("listView");
        fieldNameSet.add("imgSearch");
        fieldNameSet.add("txtTitle");
        fieldNameSet.add("txtSubTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchFragment", fieldNameSet);

        // The name here is lower-case webview, against webView elsewhere. Each string is matched
        // as written, so its case must follow the field declaration in this particular class.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webview");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.NewsFragment", fieldNameSet);

        // webviewBanner here and webViewBanner in the home fragment sets are different strings to
        // a HashSet, so each one must match its own class's declaration.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("webviewBanner");
        fieldNameSet.add("tabLayout");
        fieldNameSet.add("imgSearch");
        fieldNameSet.add("edtSearch");
        fieldNameSet.add("viewPager");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.VideosFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingFriendsListFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("btnSendEmail");
        fieldNameSet.add("txtName");
        fieldNameSet.add("listView");
        fieldNameSet.add("txtCompany");
        fieldNameSet.add("txtTitle");
        fieldNameSet.add("txtSubTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchMyContactsFragment", fieldNameSet);

        // This set overlaps heavily with the NetworkProfileConfigurationFragment set, but they are
        // separate objects. Removing a name from one leaves the other intact, and any name both
        // classes share must be edited in both places.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("edtEmail");
        fieldNameSet.add("edtName");
        fieldNameSet.add("edtCompany");
        fieldNameSet.add("edtField");
        fieldNameSet.add("edtMobilePhone");
        fieldNameSet.add("edtJob");
        fieldNameSet.add("edtPhone");
        fieldNameSet.add("imgLinkedin");
        fieldNameSet.add("edtDescription");
        fieldNameSet.add("saveCancel");
        fieldNameSet.add("saveBtn");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFormFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        fieldNameSet.add("imgSearch");
        fieldNameSet.add("edtSearch");
        fieldNameSet.add("txtTitle");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.SpeakersFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("listView");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.MenuFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("btnAccept");
        fieldNameSet.add("btnCancel");
        fieldNameSet.add("txtValue");
        fieldNameSet.add("viewPager");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingInvitationFragment", fieldNameSet);

        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("txtTitle");
        fieldNameSet.add("viewPager");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireFragment", fieldNameSet);

        // Thirteen names go in. A repeated add would collapse silently, so what the map ends up
        // holding is the set's distinct names, not the number of add lines.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("twitterContainer");
        fieldNameSet.add("img");
        fieldNameSet.add("imgTwitter");
        fieldNameSet.add("txtHashTags");
        fieldNameSet.add("imgLinkedin");
        fieldNameSet.add("txtLinkedin");
        fieldNameSet.add("edtMessage");
        fieldNameSet.add("facebookContainer");
        fieldNameSet.add("txtFacebook");
        fieldNameSet.add("linkedinContainer");
        fieldNameSet.add("imgFacebook");
        fieldNameSet.add("txtTwitter");
        fieldNameSet.add("btnShare");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureDetailFragment", fieldNameSet);

        // This is the last InjectView entry. After it, the outer map holds both sections, and the
        // method ends without returning anything or removing what the caller already had.
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("surfaceView");
        fieldNameSet.add("btnGallery");
        fieldNameSet.add("btnTakePicture");
        fieldNameSet.add("btnChangeCamera");
        fieldNameSet.add("btnFlash");
        mapClassWithInjectionNameToFieldSet.put("br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureFragment", fieldNameSet);

    }
    
    /**
     * Adds nothing for annotated methods. The map passed in is left exactly as received, so any
     * lookup in it finds only what the caller itself put there.
     */
    @Override public void fillAnnotationClassesAndMethods(HashMap<String,Map<String,Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
        
    }
    
    /**
     * Constructors get the same treatment as methods: the body is empty, the argument is
     * untouched, and a null argument causes no exception because it is never dereferenced.
     */
    @Override public void fillAnnotationClassesAndConstructors(HashMap<String,Map<String,Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
        
    }

    /**
     * Adds each listed class name to the caller's set. HashSet.add ignores a name that is already
     * present, so a second call, or a call on a pre-filled set, leaves the result unchanged, and
     * the set only grows.
     */
    @Override public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        // Names here use the same fully qualified form as the field-map keys, so this set and the
        // maps refer to the same class only when the strings are identical.
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.PresentationFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.NavigationEventFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Tablet.PresentationTabletFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesWriteNoteFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.MapListFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.activities.BaseActivity");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.MapFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesDetailFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpLinkedinFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.EventRankingFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.Fiesp.fragments.NewsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.HypermarcasHomeFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchMyContactsDetailFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.CheckinFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.NewLectureQuestionFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.SponsorsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Tablet.SponsorsTabletFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.ScheduleNotesFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.activities.RoboActivity");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.MySchedulesFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.ExhibitorsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingMyAccount");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.core.NetworkService");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingPendingRequestsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.activities.RoboAppCompatActivity");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.LectureQuestionFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Tablet.IntroTabletImageFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.CheckinFormFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.VideoListFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkProfileConfigurationFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Tablet.HomeTabletFragment");
		// These three lines are indented differently but are ordinary adds like the rest; a name's
		// position in the list has no effect on the set.
		classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.ScheduleEventFragment");
		classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment");
		classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.SpeakerDetailsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireContentFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.Fiesp.fragments.NewsDetailFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchDetailFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.LectureFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.activities.SplashActivity");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingInvitationContentFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.GalleryFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.InformationFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.activities.CheckingActivity");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.NewsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.VideosFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingFriendsListFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchMyContactsFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFormFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.SpeakersFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingInvitationFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.MenuFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureDetailFragment");
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.GalleryListFragment");
        // This is the last addition. The set has grown by whichever listed names were not already
        // in it, and nothing is returned.
        classesContainingInjectionPointsSet.add("br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureFragment");
    }

    /**
     * Adds fully qualified type names to the caller's set, covering platform widget and view
     * types, support-library types and classes of this program. Only the last two additions depend
     * on anything outside this method.
     */
    @Override public void fillBindableClasses(HashSet<String> injectedClasses) {
        injectedClasses.add("android.widget.ImageButton");
        injectedClasses.add("android.widget.LinearLayout");
        injectedClasses.add("br.com.lorvenor.hypermarcas.ui.Mobile.MWViewPager");
        injectedClasses.add("android.widget.GridView");
        injectedClasses.add("android.support.v7.widget.CardView");
        injectedClasses.add("android.widget.ImageView");
        injectedClasses.add("android.support.v4.view.ViewPager");
        injectedClasses.add("de.hdodenhof.circleimageview.CircleImageView");
        injectedClasses.add("android.view.TextureView");
        // A type from RoboGuice's own inject package sits alongside the widget types, because the
        // set holds bare names and makes no distinction between library and program classes.
        injectedClasses.add("roboguice.inject.ContentViewListener");
        injectedClasses.add("br.com.lorvenor.hypermarcas.core.WebserviceConsumer");
        injectedClasses.add("br.com.lorvenor.hypermarcas.utils.AutoResizeTextView");
        injectedClasses.add("android.support.design.widget.TabLayout");
        injectedClasses.add("android.support.v7.widget.RecyclerView");
        injectedClasses.add("android.widget.TextView");
        injectedClasses.add("android.widget.RatingBar");
        injectedClasses.add("android.widget.RelativeLayout");
        injectedClasses.add("android.widget.Button");
        // The general View type is listed alongside subclasses such as TextView and Button. The
        // set holds exact names, so a listed subclass does not imply its superclass, and the
        // reverse is also true.
        injectedClasses.add("android.view.View");
        injectedClasses.add("android.widget.ListView");
        injectedClasses.add("android.webkit.WebView");
        injectedClasses.add("android.widget.VideoView");
        injectedClasses.add("android.widget.EditText");
        // FragmentUtil.hasNative is read on every call, so the native FragmentManager name is
        // added only when that flag is true at that moment; when the flag is false, the set lacks
        // this entry.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }
        // This check is independent of the one above, so both, one or neither FragmentManager name
        // can end up in the set. For example, hasNative false and hasSupport true add only the
        // support-library name.
        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }

}
